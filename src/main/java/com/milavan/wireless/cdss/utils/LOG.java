/*
 * Deprecated static wrappers over android.util.Log. Each level has a one-argument form that uses
 * DEFAULT_TAG and a tagged form, and the error level adds overloads that take a Throwable. The
 * private constructor keeps the class static-only.
 */
package com.milavan.wireless.cdss.utils;

import android.util.Log;

@Deprecated
public class LOG {
    /**
     * These switches are constant true, so every call below reaches android.util.Log
     * unconditionally.
     */
    private final static boolean IS_VERBOSE = true;
    private final static boolean IS_DEBUG = true;
    private final static boolean IS_INFO = true;
    private final static boolean IS_WARN = true;
    private final static boolean IS_ERROR = true;
    private final static String DEFAULT_TAG = "milavan-cdss";
    public static volatile boolean debugMode;

    public static void openDebugMode() {
        debugMode = true;
    }

    public static void v(String s) {
        if (IS_VERBOSE) {
            Log.v(DEFAULT_TAG, s);
        }
    }

    public static void v(String tag, String msg) {
        if (IS_VERBOSE) {
            Log.v(tag, msg);
        }
    }

    public static void d(String s) {
        if (IS_DEBUG) {
            Log.d(DEFAULT_TAG, s);
        }
    }

    public static void d(String tag, String msg) {
        if (IS_DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void i(String s) {
        if (IS_INFO) {
            Log.i(DEFAULT_TAG, s);
        }
    }

    public static void i(String tag, String msg) {
        if (IS_INFO) {
            Log.i(tag, msg);
        }
    }

    public static void w(String s) {
        if (IS_WARN) {
            Log.w(DEFAULT_TAG, s);
        }
    }

    public static void w(String tag, String msg) {
        if (IS_WARN) {
            Log.w(tag, msg);
        }
    }

    public static void e(String s) {
        if (IS_ERROR) {
            Log.e(DEFAULT_TAG, s);
        }
    }

    public static void e(String tag, String msg) {
        if (IS_ERROR) {
            Log.e(tag, msg);
        }
    }

    /**
     * Overload resolution picks this form only when the second argument is a Throwable; two
     * strings go to e(tag, msg) instead.
     */
    public static void e(String s, Throwable e) {
        if (IS_ERROR) {
            Log.e(DEFAULT_TAG, s, e);
        }
    }

    public static void e(String tag, String msg, Throwable e) {
        if (IS_ERROR) {
            Log.e(tag, msg, e);
        }
    }

    private LOG() {
    }
}
