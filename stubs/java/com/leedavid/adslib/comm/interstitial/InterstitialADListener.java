// Stand-in for the third-party ad network's interstitial listener.
package com.leedavid.adslib.comm.interstitial;

public interface InterstitialADListener {
    void onAdShow();

    void onAdReady();

    void onAdClick();

    void onAdClose();

    void onAdFail(String reason);
}
