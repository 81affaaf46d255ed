/*
 * Loads native express ads from the ad library for platform id 2 entries. Each result goes to an
 * AnzhiNativeAdCallBack rather than the base class callback, which this controller leaves null. A
 * single NativeExpressAd is created on the first load, with its size taken from setSize or from
 * defaults. Each load requests adCount ads. Exposure, click and failure events are also reported
 * through the AdBaseView.
 */
package com.priravan.sdk.ad.control;

import android.app.Activity;

import com.priravan.sdk.ad.main.AdBaseView;
import com.priravan.sdk.ad.manage.AnzhiNativeAdCallBack;
import com.priravan.sdk.ad.model.PlatformAd;
import com.leedavid.adslib.comm.nativeexpress.NativeExpressAd;
import com.leedavid.adslib.comm.nativeexpress.NativeExpressAdListener;
import com.leedavid.adslib.comm.nativeexpress.NativeExpressViewData;
import com.leedavid.adslib.comm.utils.AdsSettings;
import com.leedavid.adslib.comm.utils.AppUtils;

import java.util.List;

public class NativeExpressController extends BaseAdController implements NativeExpressAdListener {

    private NativeExpressAd expressAd;

    /**
     * Number of ads requested on each loadAd call.
     */
    private int adCount;

    private AnzhiNativeAdCallBack nativeCallBack;

    private int width = -1;

    private int height = -1;

    private PlatformAd currentAd;

    /**
     * Passes null as the base callback. Every event here goes through nativeCallBack, which must
     * therefore be non-null.
     */
    public NativeExpressController(AdBaseView adView, List<PlatformAd> adList, Activity activity, AnzhiNativeAdCallBack nativeAdCallBack, int adcount) {
        super(adView, adList, activity, null);
        this.adCount = adcount;
        this.nativeCallBack = nativeAdCallBack;
    }

    @Override
    protected void loadPlatform(PlatformAd adInfo) {
        switch (adInfo.getPlatId()) {
            case 2:
                loadNative(adInfo);
                break;
            default:
                break;
        }
    }

    /**
     * The app id is set on every load, but the placement and size only when expressAd is first
     * built. setSize must therefore run before the first load to take effect. Without it, the
     * width comes from AppUtils.getWidth and the height is 840.
     */
    private void loadNative(PlatformAd adInfo) {
        currentAd = adInfo;
        String baidu_appid = adInfo.getPlatAppId();
        AdsSettings.setAppId(activity, baidu_appid, false);
        if (expressAd == null) {
            String baidu_bannerId = adInfo.getPlatAdPlacesId();
            expressAd = new NativeExpressAd(baidu_bannerId);
            if (width == -1) {
                width = AppUtils.getWidth(activity);
            }
            if (height == -1) {
                height = 840;
            }
            expressAd.setSize(width, height);
        }
        expressAd.loadAd(activity, adCount, this);
    }

    @Override
    public void onDestroy() {
    }


    @Override
    public void onADLoaded(List<NativeExpressViewData> list) {
        nativeCallBack.onADLoaded(list);
    }


    @Override
    public void onRenderFail(NativeExpressViewData viewData) {
        nativeCallBack.onRenderFail(viewData);
    }

    /**
     * A successful render is reported to the caller as a received ad.
     */
    @Override
    public void onRenderSuccess(NativeExpressViewData viewData) {
        nativeCallBack.onReceiveAd(viewData);
    }

    /**
     * Exposure and click are forwarded to the caller first and only then reported through adView.
     */
    @Override
    public void onADExposure(NativeExpressViewData viewData) {
        nativeCallBack.onAdExposure(viewData);
        adView.subShowAd();
    }

    @Override
    public void onADClicked(NativeExpressViewData viewData) {
        nativeCallBack.onAdClik(viewData);
        adView.subclickAd();
    }

    @Override
    public void onADClosed(NativeExpressViewData data) {
        nativeCallBack.onCloseAd(data);
    }

    @Override
    public void onAdFail(String reason) {
        adView.subErrorAd(reason);
        nativeCallBack.onAdFail(reason);
    }


    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

}
