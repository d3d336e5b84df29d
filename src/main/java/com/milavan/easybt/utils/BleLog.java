/*
 * Wraps Android's Log with a global on/off switch and drops null messages. The one-argument
 * methods log under a fixed default tag, while the two-argument overloads pass the caller's tag
 * straight through.
 */
package com.milavan.easybt.utils;

import android.util.Log;

/**
 * 日志打印
 */
public final class BleLog {
    private static final String defaultTag = "CNDevice";
    /**
     * This is a public mutable flag that is read on every call, so setting it to false silences
     * all eight methods at once.
     */
    public static boolean isPrint = true;

    /**
     * A null msg is dropped silently instead of being passed to Log.
     */
    public static void d(final String msg) {
        if (isPrint && (null != msg) ) {
            Log.d(defaultTag, msg);
        }
    }

    public static void i(final String msg) {
        if (isPrint && (null != msg) ) {
            Log.i(defaultTag, msg);
        }
    }

    public static void w(final String msg) {
        if (isPrint && (null != msg) ) {
            Log.w(defaultTag, msg);
        }
    }

    public static void e(final String msg) {
        if (isPrint && (null != msg) ) {
            Log.e(defaultTag, msg);
        }
    }

    /**
     * The tag is not null-checked here, so whatever the caller passes goes to Log unchanged.
     */
    public static void d(final String tag, final String msg) {
        if (isPrint && (null != msg) ) {
            Log.d(tag, msg);
        }
    }

    public static void i(final String tag, final String msg) {
        if (isPrint && (null != msg) ) {
            Log.i(tag, msg);
        }
    }

    public static void w(final String tag, final String msg) {
        if (isPrint && (null != msg) ) {
            Log.w(tag, msg);
        }
    }

    public static void e(final String tag, final String msg) {
        if (isPrint && (null != msg) ) {
            Log.e(tag, msg);
        }
    }
}
