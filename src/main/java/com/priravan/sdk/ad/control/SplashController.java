/*
 * Shows a splash ad in a container for a list of platform entries, falling through the list on
 * failure. The constructor makes the launch view visible. Each load creates a fresh SplashAd with
 * the container and launch view. On a library failure, the failure is passed on and loadNextAd
 * tries the following entry. The chain stops when the list runs out or when an entry with a
 * platform id other than 2 loads nothing.
 */
package com.priravan.sdk.ad.control;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.priravan.sdk.ad.main.AdBaseView;
import com.priravan.sdk.ad.manage.AnzhiAdCallBack;
import com.priravan.sdk.ad.model.PlatformAd;
import com.priravan.sdk.ad.util.AdLog;
import com.leedavid.adslib.comm.splash.SplashAd;
import com.leedavid.adslib.comm.splash.SplashAdListener;
import com.leedavid.adslib.comm.utils.AdsSettings;

import java.util.List;

public class SplashController extends BaseAdController implements SplashAdListener {

    private PlatformAd adInfo;
    private ViewGroup container;
    private int timeout;
    private boolean fullScreen;
    private View launchView;

    public SplashController(AdBaseView adView, List<PlatformAd> adList, Activity activity, int timeout, boolean
                            isfullScreen, ViewGroup container, AnzhiAdCallBack adCallBack, final View launch) {
        super(adView, adList, activity, adCallBack);
        this.timeout = timeout;
        this.fullScreen = isfullScreen;
        this.container = container;
        this.launchView = launch;
        // The visibility change is posted to the UI thread because the constructor may run on
        // another thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                launch.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Behaves like the base version: it starts the list at index 0.
     */
    @Override
    public void LoadfirstAd() {
        if (adList != null && adList.size() != 0) {

            currentIndex = 0;
            loadPlatform(adList.get(currentIndex));
        }

    }

    @Override
    protected void loadPlatform(PlatformAd adInfo) {
        switch (adInfo.getPlatId()) {
            case 2:
                loadSplash(adInfo);
                break;
            default:
                break;
        }
    }

    /**
     * Remembers the entry being tried. The SplashAd itself is local, so nothing is kept for
     * onDestroy to release.
     */
    private void loadSplash(PlatformAd adInfo) {
        this.adInfo = adInfo;
        String baidu_appid = adInfo.getPlatAppId();
        String baidu_bannerId = adInfo.getPlatAdPlacesId();
        AdsSettings.setAppId(activity.getApplicationContext(), baidu_appid, false);
        SplashAd splashAd = new SplashAd(baidu_bannerId);
        splashAd.loadAd(activity, container, launchView, this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * callBack must be non-null here and in the other events, because it is called without a
     * check.
     */
    @Override
    public void onAdClose() {
        callBack.onCloseAd();
    }

    @Override
    public void onAdShow() {
        callBack.onShow();
        adView.subShowAd();

    }

    @Override
    public void onAdClick() {
        callBack.onAdClik();
        adView.subclickAd();
    }


    @Override
    public void onADTick(long millisUntilFinished) {
        callBack.onADTick(millisUntilFinished);
        AdLog.i("倒计时" + millisUntilFinished);
    }

    /**
     * Each failed entry is reported to callBack and adView before the next one is tried. A caller
     * may therefore see several onLoadFailed calls for one LoadfirstAd.
     */
    @Override
    public void onAdFail(String reason) {
        callBack.onLoadFailed(reason);
        adView.subErrorAd(reason);
        loadNextAd();
    }


}
