/*
 * Posts a UTF-8 JSON body to a URL and reads the whole response as UTF-8 text. It returns null for
 * a status of 400 or above and for any IOException. The open connection is kept in a volatile
 * field, so cancel, called from another thread, can disconnect it during a request.
 */
package com.priravan.sdk.ad.net;

import android.content.Context;

import com.priravan.sdk.ad.util.AdLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 以 POST 发送 JSON 请求体，返回服务器的应答文本
 */
public class HttpExecutor {
    /**
     * Milliseconds, used for both the connect and the read timeout.
     */
    private static final int TIMEOUT = 15000;

    private volatile boolean canceled;

    /**
     * Set only while executePost runs and cleared in its finally block, so cancel touches a
     * connection only while a request is in flight.
     */
    private volatile HttpURLConnection connection;

    public HttpExecutor(Context context) {
    }

    /**
     * @return 应答文本；HTTP 错误状态或 IO 失败时为 null
     */
    public String executePost(String body, String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            connection = conn;
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            int status = conn.getResponseCode();
            // A 4xx or 5xx status is logged with the URL, and null is returned without reading the
            // error body.
            if (status >= HttpURLConnection.HTTP_BAD_REQUEST) {
                AdLog.e("http status " + status + " for " + url);
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            // The response is read in 4096-byte chunks into memory until read returns -1, then
            // decoded as UTF-8 in one step.
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toString("UTF-8");
        } catch (IOException e) {
            AdLog.e(e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            connection = null;
        }
    }

    public void cancel() {
        canceled = true;
        // Reads the field once into a local, so a concurrent finally block that clears it cannot
        // cause a null dereference between the check and disconnect.
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
    }

    public boolean isCanceled() {
        return canceled;
    }
}
