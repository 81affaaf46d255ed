/*
 * A callback keyed by id that carries a view and a touch event; the constants 1 and 2 name the
 * close and click types.
 */
package com.priravan.sdk.ad.control;

import android.view.MotionEvent;
import android.view.View;

public interface InterAdCallback {
     int INTER_AD_CLOSE = 1;
     int INTER_AD_CLIK = 2;
       void interCallByid(long id , int type, View view, MotionEvent event);
}
