// Stand-in for the third-party ad network's splash listener.
package com.leedavid.adslib.comm.splash;

public interface SplashAdListener {
    void onAdClose();

    void onAdShow();

    void onAdClick();

    void onADTick(long millisUntilFinished);

    void onAdFail(String reason);
}
