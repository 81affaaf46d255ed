/*
 * Checks the SDK's request classes end to end against a local HTTP server on the loopback address.
 * setUp starts a fresh AdServer on a free port, points the "ad.server" system property at it and
 * builds a Robolectric activity to serve as the Context. tearDown stops that server and clears the
 * property. AdServer records each request as one line: the URI, a space, then the body. Tests take
 * these lines with next() in arrival order and parse the body with body(), while decrypt opens the
 * encrypted ED field so the device fields can be read. errorPaths swaps in servers from
 * answering() to feed replies that AdServer never gives.
 */
package com.priravan.sdk.ad.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.priravan.sdk.ad.control.AdPreferences;
import com.priravan.sdk.ad.main.AdBaseView;
import com.priravan.sdk.ad.model.AdInfo;
import com.priravan.sdk.ad.model.AdTrackInfo;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

import server.AdServer;

@RunWith(RobolectricTestRunner.class)
public class RequestsTest {
    /** The private half of RsaUtils' public key: it stands in for the ad server's. */
    private static final String PRIVATE_KEY = "MIIEvbRMNRJOJndcwdiG2o8WMZOFVUZPNFgysxPoTcFISfSRSZSwGoH6GN7UdRvp+ndUoJ2Llz6lH94PLWaPtr5tqEDtYVOXYUxn"
            + "CDxGeFN2WqByGrpfZTLQt+oxSJ8+gBHfSON/dqMxmp+ksmsjvQ+b4aG3NTrrFPEd86SLGwBtpG0HPllLPULC7MBGzuGTQHVTmDUw"
            + "BxpRYqOnqKmWbUwu5ko5GSe7m1+Vj6KEuTFklss2XL4ym7Vy+tUOlfU+GCMhkdoJms4V7kLz9DsRyE2LO2aLPfEhyD77Gl27Eugi"
            + "wswgduUavi/9DX7vFsgR51L1hOHdhxEc0cUGLa5JRfIOTuHH+C2Yxadps2N9upalY7Tq57URT3Qs74iADO1chekpyu6JMkEQIJTI"
            + "ggEAGJUAli3Cjylr2efPchaoJkGQGs9jl9ArJt5PLLiBVJTb0+tF2vk3kbB2E+4F+wpzTDEpPvA2gNaXqJ1aAY5kYd3J8FQkH/xZ"
            + "bIqBY/GLE7C5TL568F1JgS1YloB2W7bDIz1rzP62cxn3FhBHjYKnSLOin034J6h1wWkN50MiFTnL/rAdCKM2y5+9Vr9uFQ8zq0DJ"
            + "Zyz74nPBKEsef3DL4MZKPy3UEG7O4+ZwM8UG+sXUGlAkh/aIOX6HUBEwdO2v/322FcvKEL5aLM5nHvCVKKSN6xTHC+wfZAVEdKSM"
            + "hzZzrpxHoL7sQkooXzc/aFSYNtUH9KGwUh1t6rnKuGM01YPLfHLeXS+vomZ2Fb6bsuKOpM6TbrIO/nhERS7VWrT9gISQhIoem0k9"
            + "R4ffoLQZ2Emy8Yr9o4qxZe001bDMdaHaWzIFtsVZi2+iAt8nZEarKQGrDpvR9nibQE6HTchbGRley5PNCoovCKOoI5UM+qigVmwr"
            + "34bjHej0pyvS3vOjPc744mMVvOH9mVARBiUR/g36w1VsSULa9yqAXUUcNXPT9qJFT5Slyi0pJc6m8BQlZ1yJ8LjKUFbOhHfjZSbt"
            + "0CR/v7XOUjTSm+UlNOBrGWxuL4SoRllIHjdDgokhAhXvpiT3s1tlsrsUtOBGuk1tTWXyVdT+SSfTFYumToAUsS9mOdx1jYX4ZEZH"
            + "gGeIGZcaVh7Cv0XpwugwSDywURhaQ4mUQrPnjOGCL3I+MbSMYxKMl3sVYZ7fepXpDcMcOJhuMVig/c+QQGQ4UBNX/m7m7SzZRDoz"
            + "ClS6B43iqZCRt+Kqchz5IjY9mAwSCjy5PlC3xbEllaJrStUH/dSCwuAl+QeHvb3unJx29JbZYbFGXWDNbuZPc6oDTicktpMk3E1C"
            + "GRyV6ab1pqfJv6YIa0+XI7/NoUAPp8AiZluoToH2kYq6QjSB17/8jrLo8kLqCMlx5fgovCKonEosz6BsZHrvtvsaJk5iQH5I9TNk"
            + "4zSiJUZAm2gVusG6aCqTx3QbL11XRw7ldg0a/0kMgVerD0IEBcFKUKCOHuarshOMwhY7zb5bI6Zvdz2e0W5dDtxskfTVD+Fay94Y"
            + "y00dSFSuqslMW4OCe3Hjky/skTtGYbo0+O9AFQLiYLyLZHfEKeUeIciVx5OelcFJPp685n2xRU73w0qvaiRYazKG5YmYN2+wV1BR"
            + "VgHA/S+7aIjM/U2s+YLFAg+z";

    private AdServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, so no fixed port has to be available; getPort
        // reads back the one it chose.
        server = new AdServer(0);
        // Built from the real port; the tests expect requests to use this address until
        // answering() overwrites the property.
        System.setProperty("ad.server", "http://127.0.0.1:" + server.getPort());
        // setup() takes the activity through create, start and resume, giving a Context with a
        // package name and system services such as the connectivity manager.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Only the setUp server is stopped here; servers made by answering() are stopped inside
        // errorPaths itself.
        server.stop();
        System.clearProperty("ad.server");
    }

    /**
     * A URI holds no raw space, so the first space splits the recorded line: "/ui/sdk/sdk_click
     * {"A":1}" gives {"A":1}. With no space at all, indexOf gives -1 and the whole line is parsed.
     */
    private static JSONObject body(String line) throws Exception {
        return new JSONObject(line.substring(line.indexOf(' ') + 1));
    }

    /**
     * Uses RSA with PKCS#1 padding and the PKCS#8 private key, which is decoded from Base64 each
     * call.
     */
    private static String decrypt(String ed) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY))));
        byte[] data = Base64.getDecoder().decode(ed);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each 256-byte block is decrypted on its own and the plaintexts are joined, so ED must be
        // a run of whole 256-byte blocks: 512 bytes are read at offsets 0 and 256, while any
        // length that is not a multiple of 256 makes the last doFinal throw.
        for (int i = 0; i < data.length; i += 256) {
            out.write(cipher.doFinal(data, i, 256));
        }
        // Decoding happens once, after all blocks are joined, so a UTF-8 character split across
        // two blocks still comes out whole.
        return out.toString(StandardCharsets.UTF_8);
    }

    /**
     * Position id 42 is what the tests later expect back as AD_AZ_POSID. AdServer answers
     * /ui/sdk/ad with CODE 200 and a ui_ssid only when the body has that key.
     */
    private static AdInfo adInfo() {
        AdInfo ad = new AdInfo();
        ad.setAdId(42);
        return ad;
    }

    @Test
    public void adInfoRequestSendsDeviceInfoAndKeepsUiSsid() throws Exception {
        // Taken in seconds, like TIME_STAMP; the check below allows five seconds either way
        // between this moment and the send.
        long now = System.currentTimeMillis() / 1000;
        // request() returns the CODE read from the reply. A 200 here also shows that AD_AZ_POSID
        // was in the body, since AdServer answers 404 without it.
        assertEquals(200, new AdInfoRequest(activity, "app-key", adInfo()).request());

        // next() waits up to ten seconds and gives null if no request came, which then makes
        // body() throw.
        JSONObject sent = body(server.next());
        assertEquals(42, sent.getLong("AD_AZ_POSID"));
        assertEquals("app-key", sent.getString("AZ_APPKEY"));
        assertEquals(activity.getPackageName(), sent.getString("PACKAGE_NAME"));
        assertTrue(Math.abs(sent.getLong("TIME_STAMP") - now) <= 5);
        assertEquals(1, sent.getInt("VR"));
        // ED is decrypted with the private half and parsed as JSON, so this line checks the
        // encryption and the device object together.
        JSONObject device = new JSONObject(decrypt(sent.getString("ED")));
        assertTrue(device.getString("RESOLUTION").matches("\\d+x\\d+"));
        assertEquals(6, device.getJSONArray("DI").length());
        assertEquals("mobile", device.getString("netType"));
        for (String key : new String[] {"IMEI", "DEVICEID", "MODEL_NO", "netServer", "ABI", "APP_PACKAGE",
                "IMSI", "MAC", "DPI", "AMAD_VERSION", "AMAD_VERSIONCODE", "FIRMWARE", "TIME"}) {
            // The key is the assertion message, so a failure names the missing field; only
            // presence is checked, not values.
            assertTrue(key, device.has(key));
        }

        // The first answer carried a random ui_ssid, and the SDK must have kept an ssid in
        // AdPreferences; the next request is checked to reuse it.
        String ssid = AdPreferences.getInstance(activity).getAdsid();
        assertFalse(ssid.isEmpty());
        new AdInfoRequest(activity, "app-key", adInfo()).request();
        // The trailing space marks where the URI ends, so a longer ssid or an extra query
        // parameter after it fails the check.
        assertTrue(server.next().startsWith("/ui/sdk/ad?ui_ssid=" + ssid + " "));
    }

    @Test
    public void reportsReachTheirPathsWithTheTrackInfo() throws Exception {
        AdTrackInfo info = new AdTrackInfo();
        info.setClikKey("click-1");
        info.setShowKey("show-1");
        info.setAzAdid(42);
        info.setThrNum(2);
        info.setThrAdId("thr-ad");
        info.setThrPlatformId("thr-app");
        // The view sends its reports using this track info. The server queue hands them back in
        // arrival order, so the test expects show, then click, then error.
        AdBaseView view = new AdBaseView(activity, info);

        view.subShowAd();
        String show = server.next();
        assertTrue(show, show.startsWith("/ui/sdk/sdk_show"));
        JSONObject sent = body(show);
        assertEquals("click-1", sent.getString("AD_AZ_CLICK_KEY"));
        assertEquals("show-1", sent.getString("AD_AZ_SHOW_KEY"));
        assertEquals(42, sent.getLong("AD_AZ_POSID"));
        // The sent names differ from the setters: ThrNum goes out as AD_THRAD_ID, ThrAdId as
        // AD_THRAD_POSID and ThrPlatformId as AD_THRAD_APPID.
        assertEquals(2, sent.getInt("AD_THRAD_ID"));
        assertEquals("thr-ad", sent.getString("AD_THRAD_POSID"));
        assertEquals("thr-app", sent.getString("AD_THRAD_APPID"));

        view.subclickAd();
        String click = server.next();
        assertTrue(click, click.startsWith("/ui/sdk/sdk_click"));
        assertEquals("click-1", body(click).getString("AD_AZ_CLICK_KEY"));

        // The reason passed in comes back in the error report, along with the position id from the
        // track info.
        view.subErrorAd("no fill");
        String error = server.next();
        assertTrue(error, error.startsWith("/ui/sdk/sdk_error"));
        assertEquals("no fill", body(error).getString("ERROR_RESULIT"));
        assertEquals(42, body(error).getLong("AD_AZ_POSID"));
    }

    @Test
    public void cancelBeforeTheAnswerIsReadGivesCanceled() throws Exception {
        AdInfoRequest request = new AdInfoRequest(activity, "app-key", adInfo());
        // cancel() comes before request() has begun, yet request() must still honour it. The
        // result is CODE_CANCELED, no data, and an empty rather than null description.
        request.cancel();
        assertEquals(BaseRequest.CODE_CANCELED, request.request());
        assertNull(request.getData());
        assertEquals("", request.getCodeDesc());
    }

    /** A server that answers every request with the given text. */
    private static HttpServer answering(String text) throws Exception {
        // Binds the loopback address on a free port. The single "/" context matches every path, so
        // any request gets the same text with HTTP status 200.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, not text.length(), so it stays correct for
            // non-ASCII text.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            // Closing ends the exchange; without it, the client would keep waiting for the rest of
            // the response.
            exchange.close();
        });
        http.start();
        // Overwrites the address set in setUp, so later requests in the test come here; the caller
        // must stop the returned server.
        System.setProperty("ad.server", "http://127.0.0.1:" + http.getAddress().getPort());
        return http;
    }

    @Test
    public void errorPaths() throws Exception {
        // Checked while "ad.server" still points at the setUp server.
        assertEquals("a null AdInfo sends nothing", BaseRequest.CODE_NONE,
                new AdInfoRequest(activity, "app-key", null).request());

        // A reply without CODE makes request() give 0 and use MSG as the description.
        HttpServer noCode = answering("{\"MSG\":\"no code\"}");
        AdInfoRequest request = new AdInfoRequest(activity, "app-key", adInfo());
        assertEquals("a missing CODE reads as 0", 0, request.request());
        assertEquals("no code", request.getCodeDesc());
        noCode.stop(0);

        // An HTTP 200 whose body is not JSON still gives CODE_NONE, so only a parsed CODE counts
        // as an answer.
        HttpServer notJson = answering("<html>busy</html>");
        assertEquals(BaseRequest.CODE_NONE, new AdInfoRequest(activity, "app-key", adInfo()).request());
        notJson.stop(0);

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the device looks offline; the request must give CODE_NONE and
        // leave a nonempty description.
        shadowOf(cm).setActiveNetworkInfo(null);
        request = new AdInfoRequest(activity, "app-key", adInfo());
        assertEquals(BaseRequest.CODE_NONE, request.request());
        assertFalse(request.getCodeDesc().isEmpty());
    }

    @Test
    public void isServerErrorAsWritten() {
        // The split does not follow ranges: 401 and 406 count as fine while 403, 404, 410 and 417
        // count as errors. The lists therefore pin the exact codes as BaseRequest sorts them,
        // along with CODE_NONE and CODE_CANCELED.
        for (int ok : new int[] {200, 203, 204, 304, 401, 406}) {
            assertFalse(String.valueOf(ok), BaseRequest.isServerError(ok));
        }
        for (int error : new int[] {BaseRequest.CODE_NONE, BaseRequest.CODE_CANCELED, 403, 404, 410, 417, 500}) {
            assertTrue(String.valueOf(error), BaseRequest.isServerError(error));
        }
    }
}
