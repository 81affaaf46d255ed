// Stand-in for the third-party ad network's native express ads: it loads, renders and exposes
// the number of ads asked for.
package com.leedavid.adslib.comm.nativeexpress;

import android.app.Activity;

import com.leedavid.adslib.comm.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAd {
    private final String placementId;

    public NativeExpressAd(String placementId) {
        this.placementId = placementId;
    }

    public void setSize(int width, int height) {
    }

    public void loadAd(Activity activity, int count, NativeExpressAdListener listener) {
        String error = AppUtils.loadError(placementId);
        if (error != null) {
            listener.onAdFail(error);
            return;
        }
        List<NativeExpressViewData> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(new NativeExpressViewData());
        }
        listener.onADLoaded(list);
        for (NativeExpressViewData data : list) {
            listener.onRenderSuccess(data);
            listener.onADExposure(data);
        }
    }
}
