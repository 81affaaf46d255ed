/*
 * Converts a dp width to pixels, rounding half up: 101 dp at density 1.5 gives 152.
 */
package com.priravan.sdk.ad.util;

import android.app.Activity;

public class ScreenUtils {

    /**
     * 把 dp 宽度换算成像素
     */
    public static int getRealWidth(Activity activity, int dpWidth) {
        return (int) (dpWidth * activity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
