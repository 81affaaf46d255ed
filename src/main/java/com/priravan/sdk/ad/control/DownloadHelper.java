/*
 * Queues an APK download with the system DownloadManager. The file goes to the app's external
 * Downloads folder, under the URL's last path segment, and the notification stays after
 * completion. checkAndDown returns the DownloadManager id, or -1.
 */
package com.priravan.sdk.ad.control;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;

import com.priravan.sdk.ad.util.AdLog;

/**
 * 用系统 DownloadManager 下载 APK 到应用外部存储的 Downloads 目录
 */
public class DownloadHelper {
    private Activity activity;

    public DownloadHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * @return 下载 id；地址为空、不是 http(s) 或入队失败时为 -1
     */
    public long checkAndDown(String url) {
        // URLUtil.isNetworkUrl is false for null, empty and non-http(s) strings, so those return
        // -1 before anything is queued.
        if (!URLUtil.isNetworkUrl(url)) {
            return -1;
        }
        try {
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setMimeType("application/vnd.android.package-archive");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
            DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            return manager.enqueue(request);
        } catch (Exception e) {
            AdLog.e(e);
            return -1;
        }
    }
}
