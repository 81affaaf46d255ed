// Stand-in for the third-party ad network's banner listener.
package com.leedavid.adslib.comm.banner;

public interface BannerAdListener {
    void onAdShow();

    void onAdReady();

    void onAdClose();

    void onAdFail(String reason);

    void onAdClick();
}
