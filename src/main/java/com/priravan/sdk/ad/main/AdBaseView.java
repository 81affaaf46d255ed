/*
 * Sends show, click and error reports for one ad position, each on a new thread, with the activity
 * and AdTrackInfo given at construction. Show and click both use AdReportRequest and differ only
 * in the path that an anonymous subclass returns. Errors use ErrorReportRequest with the reason.
 */
package com.priravan.sdk.ad.main;

import android.app.Activity;

import com.priravan.sdk.ad.model.AdTrackInfo;
import com.priravan.sdk.ad.request.AdReportRequest;
import com.priravan.sdk.ad.request.BaseRequest;
import com.priravan.sdk.ad.request.ErrorReportRequest;

/**
 * 一个广告位的上报入口：曝光、点击和错误上报，都在子线程里发出
 */
public class AdBaseView {

    /**
     * 安装 APK 时 FileProvider 的 authority
     */
    public static String downprovider;

    private Activity activity;

    private AdTrackInfo trackInfo;

    public AdBaseView(Activity activity, AdTrackInfo trackInfo) {
        this.activity = activity;
        this.trackInfo = trackInfo;
        downprovider = activity.getPackageName() + ".downprovider";
    }

    public void subShowAd() {
        submit(new AdReportRequest(activity, trackInfo) {
            @Override
            protected String getPath() {
                return "/ui/sdk/sdk_show";
            }
        });
    }

    public void subclickAd() {
        submit(new AdReportRequest(activity, trackInfo) {
            @Override
            protected String getPath() {
                return "/ui/sdk/sdk_click";
            }
        });
    }

    public void subErrorAd(String reason) {
        submit(new ErrorReportRequest(activity, trackInfo, reason));
    }

    /**
     * Each report gets its own thread, so nothing orders them; ControllersTest sorts the error and
     * show reports of a splash for this reason.
     */
    private void submit(final BaseRequest<?> request) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                request.request();
            }
        }).start();
    }
}
