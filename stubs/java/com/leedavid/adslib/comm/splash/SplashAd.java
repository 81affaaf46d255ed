// Stand-in for the third-party ad network's splash: the placeholder ad in the container for five
// seconds, with a tick each second.
package com.leedavid.adslib.comm.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.leedavid.adslib.comm.utils.AppUtils;

public class SplashAd {
    private static final long SHOW_MILLIS = 5000;
    private final String placementId;

    public SplashAd(String placementId) {
        this.placementId = placementId;
    }

    public void loadAd(Activity activity, final ViewGroup container, View launchView, final SplashAdListener listener) {
        String error = AppUtils.loadError(placementId);
        if (error != null) {
            listener.onAdFail(error);
            return;
        }
        final View view = AppUtils.placeholder(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
        container.addView(view);
        listener.onAdShow();
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            private long left = SHOW_MILLIS;

            @Override
            public void run() {
                if (left > 0) {
                    listener.onADTick(left);
                    left -= 1000;
                    handler.postDelayed(this, 1000);
                } else {
                    container.removeView(view);
                    listener.onAdClose();
                }
            }
        });
    }
}
