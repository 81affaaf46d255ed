/*
 * Events that banner, interstitial and splash controllers deliver to the host, including countdown
 * ticks.
 */
package com.priravan.sdk.ad.manage;

public interface AnzhiAdCallBack {
    void onReceiveAd();

    void onShow();

    void onAdClik();

    void onCloseAd();

    void onLoadFailed(String reason);

    void onADTick(long millisUntilFinished);
}
