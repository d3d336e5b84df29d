/*
 * Wraps android.util.Log behind one global switch, and the one-argument overloads log under the
 * fixed tag "HybridContainer".
 */
package com.android.hxcontainer.util;

public class Log {

    private static final String TAG = "HybridContainer";
    /**
     * Starts true; setIsOpen(false) silences every level, errors included, for all callers in the
     * process.
     */
    static boolean isOpen = true;

    public static boolean isOpen() {
        return isOpen;
    }

    public static void setIsOpen(boolean isOpen) {
        Log.isOpen = isOpen;
    }

    public static void i(String info) {
        i(TAG, info);
    }

    public static void d(String info) {
        d(TAG, info);
    }

    public static void w(String info) {
        w(TAG, info);
    }

    public static void e(String info) {
        e(TAG, info);
    }

    public static void i(String tag, String info) {
        if (isOpen) {
            android.util.Log.i(tag, info);
        }
    }

    public static void d(String tag, String info) {
        if (isOpen) {
            android.util.Log.d(tag, info);
        }
    }

    public static void w(String tag, String info) {
        if (isOpen) {
            android.util.Log.w(tag, info);
        }
    }

    public static void e(String tag, String info) {
        if (isOpen) {
            android.util.Log.e(tag, info);
        }
    }
}
