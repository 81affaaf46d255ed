// Stand-in for the third-party ad network's native express listener.
package com.leedavid.adslib.comm.nativeexpress;

import java.util.List;

public interface NativeExpressAdListener {
    void onADLoaded(List<NativeExpressViewData> list);

    void onRenderFail(NativeExpressViewData viewData);

    void onRenderSuccess(NativeExpressViewData viewData);

    void onADExposure(NativeExpressViewData viewData);

    void onADClicked(NativeExpressViewData viewData);

    void onADClosed(NativeExpressViewData viewData);

    void onAdFail(String reason);
}
