// Stand-in for the third-party ad network's banner: it shows the placeholder ad in the container.
package com.leedavid.adslib.comm.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.leedavid.adslib.comm.utils.AppUtils;

public class BannerAd {
    private final String placementId;
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private View view;

    public BannerAd(String placementId) {
        this.placementId = placementId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void laodAd(Activity activity, ViewGroup container, final BannerAdListener listener) {
        String error = AppUtils.loadError(placementId);
        if (error != null) {
            listener.onAdFail(error);
            return;
        }
        destroy();
        view = AppUtils.placeholder(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        listener.onAdReady();
        listener.onAdShow();
    }

    public void destroy() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
