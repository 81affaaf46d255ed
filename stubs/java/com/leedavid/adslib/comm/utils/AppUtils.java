// Stand-in for the third-party ad network's helpers, with the placeholder ad that its ads show.
package com.leedavid.adslib.comm.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AppUtils {
    public static int getWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    /** Why a load with this placement id fails, or null when it loads. */
    public static String loadError(String placementId) {
        if (TextUtils.isEmpty(AdsSettings.appId)) {
            return "empty app id";
        }
        return TextUtils.isEmpty(placementId) ? "empty placement id" : null;
    }

    /** The one placeholder ad: a solid block with the word "Ad"; a click on it goes to click. */
    public static TextView placeholder(Context context, View.OnClickListener click) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setTextSize(24);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x1E, 0x50, 0xA0));
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(150);
        view.setOnClickListener(click);
        return view;
    }
}
