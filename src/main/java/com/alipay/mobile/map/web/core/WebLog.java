package com.alipay.mobile.map.web.core;

import android.util.Log;

/**
 * Log of the web map, written to the Android log under the caller's tag.
 */
public class WebLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, Throwable t) {
        Log.e(tag, String.valueOf(t), t);
    }
}
