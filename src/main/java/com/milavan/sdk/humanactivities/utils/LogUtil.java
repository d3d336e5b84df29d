/*
 * Wraps android.util.Log for the four levels d, i, w and e. Every call prefixes the tag with "HAS
 * => ", passes the message through unchanged and logs only when HumanActivitiesConfig.logEnable is
 * true. The two-argument forms pass a null throwable, which selects the Log overload without one.
 */
package com.milavan.sdk.humanactivities.utils;

import android.util.Log;

import com.milavan.sdk.humanactivities.HumanActivitiesConfig;

public class LogUtil {
    public static int d(String tag, String message) {
        return d(tag, message, null);
    }

    public static int d(String tag, String message, Throwable tr) {
        int result = -1;
        tag = encodeTag(tag);
        message = encodeMsg(message);
        // When logging is off, the call returns -1 instead of Log's byte count, so -1 means
        // nothing was written.
        if (!enableLog()) {
            return result;
        }
        if (tr == null) {
            return Log.d(tag, message);
        } else {
            return Log.d(tag, message, tr);
        }
    }

    public static int i(String tag, String message) {
        return i(tag, message, null);
    }

    public static int i(String tag, String message, Throwable tr) {
        int result = -1;
        tag = encodeTag(tag);
        message = encodeMsg(message);
        if (!enableLog()) {
            return result;
        }
        if (tr == null) {
            return Log.i(tag, message);
        } else {
            return Log.i(tag, message, tr);
        }
    }

    public static int w(String tag, String message) {
        return w(tag, message, null);
    }

    public static int w(String tag, String message, Throwable tr) {
        int result = -1;
        tag = encodeTag(tag);
        message = encodeMsg(message);
        if (!enableLog()) {
            return result;
        }
        if (tr == null) {
            return Log.w(tag, message);
        } else {
            return Log.w(tag, message, tr);
        }
    }

    public static int e(String tag, String message) {
        return e(tag, message, null);
    }

    public static int e(String tag, String message, Throwable tr) {
        int result = -1;
        tag = encodeTag(tag);
        message = encodeMsg(message);
        if (!enableLog()) {
            return result;
        }
        if (tr == null) {
            return Log.e(tag, message);
        } else {
            return Log.e(tag, message, tr);
        }
    }

    private static String encodeTag(String tag) {
        // For example, tag "Step" becomes "HAS => Step".
        return "HAS" + " => " + tag;
    }

    public static boolean enableLog() {
        return HumanActivitiesConfig.logEnable;
    }

    /**
     * Identity: messages are logged exactly as given.
     */
    private static String encodeMsg(String msg) {
        return msg;
    }
}
