/*
 * Drives the banner, interstitial, splash and native express controllers under Robolectric against
 * a local AdServer whose address is put in the ad.server system property. Each callback appends
 * its event name to events so that order can be asserted. assertReport checks the next value from
 * server.next() against a report path. setUp builds a new server, an activity with a FrameLayout
 * content view and an AdBaseView for every test. tearDown stops the server and clears the
 * property.
 */
package com.priravan.sdk.ad.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.leedavid.adslib.comm.nativeexpress.NativeExpressViewData;
import com.priravan.sdk.ad.main.AdBaseView;
import com.priravan.sdk.ad.manage.AnzhiAdCallBack;
import com.priravan.sdk.ad.manage.AnzhiNativeAdCallBack;
import com.priravan.sdk.ad.model.AdTrackInfo;
import com.priravan.sdk.ad.model.PlatformAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.AdServer;

@RunWith(RobolectricTestRunner.class)
public class ControllersTest {
    private AdServer server;
    private Activity activity;
    private FrameLayout container;
    private AdBaseView adView;
    /**
     * Shared by callBack and the native callback in the last test; each test starts with an empty
     * list because JUnit creates a new instance per test.
     */
    private final List<String> events = new ArrayList<>();

    private final AnzhiAdCallBack callBack = new AnzhiAdCallBack() {
        public void onReceiveAd() { events.add("onReceiveAd"); }
        public void onShow() { events.add("onShow"); }
        public void onAdClik() { events.add("onAdClik"); }
        public void onCloseAd() { events.add("onCloseAd"); }
        public void onLoadFailed(String reason) { events.add("onLoadFailed"); }
        // Records the remaining milliseconds, so the splash test can check the whole countdown.
        public void onADTick(long left) { events.add("tick " + left); }
    };

    @Before
    public void setUp() throws Exception {
        // Created with 0 and the bound port read back with getPort, so the URL below uses the real
        // port.
        server = new AdServer(0);
        System.setProperty("ad.server", "http://127.0.0.1:" + server.getPort());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        adView = new AdBaseView(activity, new AdTrackInfo());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("ad.server");
    }

    /**
     * Builds a source with a fixed app id; only the platform number and placement id vary between
     * tests.
     */
    private static PlatformAd platform(int platId, String placesId) {
        PlatformAd ad = new PlatformAd();
        ad.setPlatId(platId);
        ad.setPlatAppId("app-1");
        ad.setPlatAdPlacesId(placesId);
        return ad;
    }

    /**
     * The received line is the failure message, so a wrong path shows what actually arrived.
     */
    private void assertReport(String path) throws Exception {
        String line = server.next();
        assertTrue(line, line.startsWith(path));
    }

    @Test
    public void bannerShowsReportsAndClicks() throws Exception {
        new BannerController(adView, Arrays.asList(platform(2, "banner-1")), activity, callBack, container, 320)
                .LoadfirstAd();
        assertEquals(1, container.getChildCount());
        View ad = container.getChildAt(0);
        // The width is 320 dp converted to pixels; at density 1.5 that is 480.
        assertEquals(Math.round(320 * activity.getResources().getDisplayMetrics().density), ad.getLayoutParams().width);
        // Both callbacks fire synchronously inside LoadfirstAd, receipt before show.
        assertEquals(Arrays.asList("onReceiveAd", "onShow"), events);
        assertReport("/ui/sdk/sdk_show");

        ad.performClick();
        assertEquals("onAdClik", events.get(2));
        assertReport("/ui/sdk/sdk_click");
    }

    @Test
    public void bannerWithoutCallbackReportsTheClick() throws Exception {
        // With no callback and a width of -1, the banner still loads and still sends its show and
        // click reports.
        new BannerController(adView, Arrays.asList(platform(2, "banner-1")), activity, null, container, -1).LoadfirstAd();
        assertReport("/ui/sdk/sdk_show");
        container.getChildAt(0).performClick();
        assertReport("/ui/sdk/sdk_click");
    }

    @Test
    public void bannerWithoutPlacementFailsAndReports() throws Exception {
        // An empty placement id fails the load: only onLoadFailed fires, and an error report is
        // sent with no show report.
        new BannerController(adView, Arrays.asList(platform(2, "")), activity, callBack, container, -1).LoadfirstAd();
        assertEquals(Arrays.asList("onLoadFailed"), events);
        assertReport("/ui/sdk/sdk_error");
    }

    @Test
    public void otherPlatformLoadsNothing() {
        // Platforms 1 and 5 produce no view, no ready state, no callback and no report.
        new BannerController(adView, Arrays.asList(platform(1, "banner-1")), activity, callBack, container, -1)
                .LoadfirstAd();
        InterstitialController inter = new InterstitialController(adView, Arrays.asList(platform(5, "inter-1")), activity, callBack);
        inter.LoadfirstAd();
        assertEquals(0, container.getChildCount());
        assertFalse(inter.isAdReady());
        assertTrue(events.isEmpty());
    }

    @Test
    public void interstitialLoadsShowsAndCloses() throws Exception {
        InterstitialController controller = new InterstitialController(adView, Arrays.asList(platform(2, "inter-1")), activity, callBack);
        // Not ready before LoadfirstAd; the load below makes it ready synchronously.
        assertFalse(controller.isAdReady());
        controller.LoadfirstAd();
        assertTrue(controller.isAdReady());

        controller.showAd();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Dismissing the dialog and idling the looper delivers onCloseAd after onShow.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onReceiveAd", "onShow", "onCloseAd"), events);
        assertReport("/ui/sdk/sdk_show");
    }

    @Test
    public void splashFallsToTheNextPlatformThenTicksAndCloses() throws Exception {
        View launch = new View(activity);
        launch.setVisibility(View.GONE);
        // The first source has no placement and fails; the controller then moves on to the second.
        // The constructor makes the launch view visible, and the countdown is 5000 ms.
        SplashController controller = new SplashController(adView,
                Arrays.asList(platform(2, ""), platform(2, "splash-1")), activity, 5000, true, container, callBack, launch);
        assertEquals(View.VISIBLE, launch.getVisibility());

        controller.LoadfirstAd();
        assertEquals(1, container.getChildCount());
        // Six seconds of looper time covers five one-second ticks, from 5000 down to 1000, and
        // then the close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(Arrays.asList("onLoadFailed", "onShow", "tick 5000", "tick 4000", "tick 3000", "tick 2000",
                "tick 1000", "onCloseAd"), events);
        // The error and show reports come from separate threads in any order, so they are sorted;
        // "sdk_error" sorts before "sdk_show".
        String[] reports = {server.next(), server.next()};
        Arrays.sort(reports);
        assertTrue(reports[0].startsWith("/ui/sdk/sdk_error") && reports[1].startsWith("/ui/sdk/sdk_show"));
    }

    @Test
    public void nativeExpressLoadsRendersAndExposesEachAd() throws Exception {
        AnzhiNativeAdCallBack nativeCallBack = new AnzhiNativeAdCallBack() {
            public void onADLoaded(List<NativeExpressViewData> list) { events.add("onADLoaded " + list.size()); }
            public void onRenderFail(NativeExpressViewData viewData) { events.add("onRenderFail"); }
            public void onReceiveAd(NativeExpressViewData viewData) { events.add("onReceiveAd"); }
            public void onAdExposure(NativeExpressViewData viewData) { events.add("onAdExposure"); }
            public void onAdClik(NativeExpressViewData viewData) { events.add("onAdClik"); }
            public void onCloseAd(NativeExpressViewData viewData) { events.add("onCloseAd"); }
            public void onAdFail(String reason) { events.add("onAdFail"); }
        };
        // Asks for 2 ads, so onADLoaded receives a list of size 2; the size is set before loading.
        NativeExpressController controller = new NativeExpressController(adView, Arrays.asList(platform(2, "native-1")),
                activity, nativeCallBack, 2);
        controller.setSize(600, 300);
        controller.LoadfirstAd();
        // Each ad in turn gets onReceiveAd and then onAdExposure, and each exposure sends its own
        // show report.
        assertEquals(Arrays.asList("onADLoaded 2", "onReceiveAd", "onAdExposure", "onReceiveAd", "onAdExposure"), events);
        assertReport("/ui/sdk/sdk_show");
        assertReport("/ui/sdk/sdk_show");
    }
}
