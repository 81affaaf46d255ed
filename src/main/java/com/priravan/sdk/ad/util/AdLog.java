/*
 * Writes error and info messages to the Android log under one fixed tag; e(Throwable) logs the
 * throwable's message together with its stack trace.
 */
package com.priravan.sdk.ad.util;

import android.util.Log;

public class AdLog {
    private static final String TAG = "PriravanAd";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(Throwable tr) {
        Log.e(TAG, tr.getMessage(), tr);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
