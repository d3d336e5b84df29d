/*
 * Wraps android.util.Log behind one static switch, isOpen, which starts false, so every info,
 * debug, warning and error call is dropped until a caller sets it to true. Overloads without a tag
 * log under the class's simple name, ScanLog.
 */
package com.milavan.wireless.sdk.scan.alipayscan.util;

import android.util.Log;

public class ScanLog {
    /**
     * Shared by all callers, so setting it changes output for every later call.
     */
    public static boolean isOpen = false;
    private static final String TAG = ScanLog.class.getSimpleName();

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isOpen) {
            Log.i(tag, msg);
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isOpen) {
            Log.d(tag, msg);
        }
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (isOpen) {
            Log.w(tag, msg);
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isOpen) {
            Log.e(tag, msg);
        }
    }
}
