// Stand-in for the third-party ad network's settings: it keeps the app id that loads check.
package com.leedavid.adslib.comm.utils;

import android.content.Context;

public class AdsSettings {
    static String appId;

    public static void setAppId(Context context, String id, boolean debug) {
        appId = id;
    }
}
