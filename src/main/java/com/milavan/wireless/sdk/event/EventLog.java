/*
 * Wraps android.util.Log and drops every message while the static isOpen flag is false. The
 * one-argument forms use this class's simple name as the tag, and the two-argument forms let
 * callers pass their own tag.
 */
package com.milavan.wireless.sdk.event;

import android.util.Log;

/**
 * Description:日志
 */

public class EventLog {

    private static final String TAG = EventLog.class.getSimpleName();

    /**
     * Package-private and true by default, so logging stays on until Event.enableLogger(false)
     * turns it off.
     */
    static boolean isOpen = true;

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void i(String TAG, String msg) {
        if (isOpen) {
            Log.i(TAG, msg);
        }
    }

    public static void d(String TAG, String msg) {
        if (isOpen) {
            Log.d(TAG, msg);
        }
    }

    public static void w(String TAG, String msg) {
        if (isOpen) {
            Log.w(TAG, msg);
        }
    }

    public static void e(String TAG, String msg) {
        if (isOpen) {
            Log.e(TAG, msg);
        }
    }

}
