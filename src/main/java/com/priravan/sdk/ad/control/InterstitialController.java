/*
 * Loads an interstitial from the ad library for platform id 2 entries and shows it on demand.
 * loadPlatform creates a new InterstitialAD for each load. showAd and isAdReady both consult the
 * library's ready flag, so calling showAd before onAdReady does nothing. Library events go to the
 * AnzhiAdCallBack and to the AdBaseView reporting methods.
 */
package com.priravan.sdk.ad.control;

import android.app.Activity;

import com.priravan.sdk.ad.main.AdBaseView;
import com.priravan.sdk.ad.manage.AnzhiAdCallBack;
import com.priravan.sdk.ad.model.PlatformAd;
import com.priravan.sdk.ad.util.AdLog;
import com.leedavid.adslib.comm.interstitial.InterstitialAD;
import com.leedavid.adslib.comm.interstitial.InterstitialADListener;
import com.leedavid.adslib.comm.utils.AdsSettings;

import java.util.List;

public class InterstitialController extends BaseAdController implements InterstitialADListener {

    private InterstitialAD interstitialAd;

    public InterstitialController(AdBaseView adView, List<PlatformAd> adList, Activity activity, AnzhiAdCallBack adCallBack) {
        super(adView, adList, activity, adCallBack);
    }

    @Override
    protected void loadPlatform(PlatformAd adInfo) {
        switch (adInfo.getPlatId()) {
            case 2:
                loadInterstitial(adInfo);
                break;
            default:
                break;
        }
    }

    /**
     * Each call replaces interstitialAd, so showAd and isAdReady always refer to the most recent
     * load.
     */
    private void loadInterstitial(PlatformAd adInfo) {
        String app_id = adInfo.getPlatAppId();
        String interId = adInfo.getPlatAdPlacesId();
        AdsSettings.setAppId(activity.getApplicationContext(), app_id, false);
        interstitialAd =
                new InterstitialAD(activity, interId, this);
        interstitialAd.loadAd();
    }

    public void showAd() {
        if (interstitialAd != null && interstitialAd.isAdReady()) {
            AdLog.e("走了插屏方法");
            interstitialAd.show();
        }
    }

    /**
     * Returns false until a load has created interstitialAd.
     */
    public boolean isAdReady() {
        if (interstitialAd != null) {
            AdLog.e("插屏广告---isAdReady---" + interstitialAd.isAdReady());
            return interstitialAd.isAdReady();
        } else {
            AdLog.e("插屏广告---isAdReady---" + false);
            return false;
        }

    }

    /**
     * These callbacks call callBack without a null check, so this controller needs a non-null
     * AnzhiAdCallBack.
     */
    @Override
    public void onAdShow() {
        AdLog.e("插屏广告---onAdShow---");
        adView.subShowAd();
        callBack.onShow();

    }

    @Override
    public void onAdReady() {
        AdLog.e("插屏广告---onAdReady---");
        callBack.onReceiveAd();
    }

    @Override
    public void onAdClick() {
        AdLog.e("插屏广告---onAdClick---");
        callBack.onAdClik();
        adView.subclickAd();
    }

    @Override
    public void onAdClose() {
        AdLog.e("插屏广告---onAdClose---");
        callBack.onCloseAd();

    }

    /**
     * A failure does not try the next entry in the list.
     */
    @Override
    public void onAdFail(String reason) {
        AdLog.e("插屏广告---onAdFail---result : " + reason);
        callBack.onLoadFailed(reason);
        adView.subErrorAd(reason);
    }


}
