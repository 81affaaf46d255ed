// Stand-in for the third-party ad network's interstitial: a dialog holding the placeholder ad.
package com.leedavid.adslib.comm.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.leedavid.adslib.comm.utils.AppUtils;

public class InterstitialAD {
    private final Activity activity;
    private final String placementId;
    private final InterstitialADListener listener;
    private boolean ready;

    public InterstitialAD(Activity activity, String placementId, InterstitialADListener listener) {
        this.activity = activity;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        String error = AppUtils.loadError(placementId);
        if (error != null) {
            listener.onAdFail(error);
            return;
        }
        ready = true;
        listener.onAdReady();
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show() {
        ready = false;
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(AppUtils.placeholder(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        }));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onAdClose();
            }
        });
        dialog.show();
        listener.onAdShow();
    }
}
