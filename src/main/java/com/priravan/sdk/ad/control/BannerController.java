/*
 * Loads a banner from the ad library into the caller's container for the entries of a platform ad
 * list. The library's banner events are relayed both to the AdBaseView reporting methods and to
 * the optional AnzhiAdCallBack. Only platform id 2 is handled; any other entry loads nothing. The
 * BannerAd is built once from the first entry loaded and reused for later loads, and onDestroy
 * releases it.
 */
package com.priravan.sdk.ad.control;

import android.app.Activity;
import android.view.ViewGroup;

import com.priravan.sdk.ad.main.AdBaseView;
import com.priravan.sdk.ad.manage.AnzhiAdCallBack;
import com.priravan.sdk.ad.model.PlatformAd;
import com.priravan.sdk.ad.util.AdLog;
import com.priravan.sdk.ad.util.ScreenUtils;
import com.leedavid.adslib.comm.banner.BannerAd;
import com.leedavid.adslib.comm.banner.BannerAdListener;
import com.leedavid.adslib.comm.utils.AdsSettings;

import java.util.List;

public class BannerController extends BaseAdController implements BannerAdListener {
    private BannerAd bannerAd;

    private ViewGroup container;

    /**
     * -1 means no width was given, so the library's default width is kept.
     */
    private int width = -1;

    public BannerController(AdBaseView adView, List<PlatformAd> adList, Activity activity, AnzhiAdCallBack adCallBack, ViewGroup container, int banner_width) {
        super(adView, adList, activity, adCallBack);
        this.container = container;
        this.width = banner_width;
    }

    @Override
    protected void loadPlatform(PlatformAd adInfo) {
        AdLog.e("initThrAd: 平台id === "+ adInfo.getPlatId());
        switch (adInfo.getPlatId()) {
            case 2:
                loadBanner(adInfo);
                break;
            default:
                break;
        }
    }

    /**
     * The app id, placement id and width are applied only when bannerAd is first created. A later
     * entry's ids are not used.
     */
    private void loadBanner(PlatformAd adInfo) {
        if (bannerAd == null) {
            String baidu_appid = adInfo.getPlatAppId();
            String baidu_bannerId = adInfo.getPlatAdPlacesId();
            AdsSettings.setAppId(activity.getApplicationContext(), baidu_appid, false);
            bannerAd = new BannerAd(baidu_bannerId);
            if (width != -1) {
                bannerAd.setWidth(ScreenUtils.getRealWidth(activity, width));
            }
        }
        bannerAd.laodAd(activity, container, this);
    }


    @Override
    public void onAdShow() {
        adView.subShowAd();
        // callBack may be null, so each event checks it before forwarding.
        if (callBack != null) {
            callBack.onShow();
        }
        AdLog.i("banner----当\u2f34告曝光时发起的回调");
    }

    @Override
    public void onAdReady() {
        AdLog.i("banner----\u2f34告加载成功onBannerReady");
        if (callBack != null) {
            callBack.onReceiveAd();
        }
    }

    @Override
    public void onAdClose() {
        if (callBack != null) {
            callBack.onCloseAd();
        }
    }

    /**
     * A failure is reported but does not move on to the next list entry; of these controllers,
     * only SplashController does that.
     */
    @Override
    public void onAdFail(String reason) {
        AdLog.i( "banner 广告加载失败 : " + reason);
        adView.subErrorAd(reason);
        if (callBack != null) {
            callBack.onLoadFailed(reason);
        }
    }

    @Override
    public void onAdClick() {
        adView.subclickAd();
        if (callBack != null) {
            callBack.onAdClik();
        }
    }


    @Override
    public void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }

}
