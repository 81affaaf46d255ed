/*
 * Events for native express ads: one call with the loaded list, then for each ad its render
 * failure, receipt, exposure, click or close, plus a load failure with a reason.
 */
package com.priravan.sdk.ad.manage;

import com.leedavid.adslib.comm.nativeexpress.NativeExpressViewData;

import java.util.List;

public interface AnzhiNativeAdCallBack {
    void onADLoaded(List<NativeExpressViewData> list);

    void onRenderFail(NativeExpressViewData viewData);

    void onReceiveAd(NativeExpressViewData viewData);

    void onAdExposure(NativeExpressViewData viewData);

    void onAdClik(NativeExpressViewData viewData);

    void onCloseAd(NativeExpressViewData viewData);

    void onAdFail(String reason);
}
