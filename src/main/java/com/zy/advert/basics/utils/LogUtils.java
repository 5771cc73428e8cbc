/*
 * Logging under one tag: d and i print only after setOpenDebug(true), while e always prints.
 * AppsFlyerUtils reads the same flag for the attribution library's debug log.
 */
package com.zy.advert.basics.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "zy_";
    private static boolean openDebug;

    public static void setOpenDebug(boolean debug) {
        openDebug = debug;
    }

    public static boolean isOpenDebug() {
        return openDebug;
    }

    public static void d(String msg) {
        if (openDebug) Log.d(TAG, msg);
    }

    public static void i(String msg) {
        if (openDebug) Log.i(TAG, msg);
    }

    public static void e(String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.e(TAG, String.valueOf(msg));
    }
}
