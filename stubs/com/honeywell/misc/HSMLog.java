// Stand-in for the barcode decoder SDK's (com.honeywell) logger: writes to logcat under one tag.
package com.honeywell.misc;

import android.util.Log;

public class HSMLog {

    private static final String TAG = "HSM";

    public static void trace() {
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            StackTraceElement[] stack = Thread.currentThread().getStackTrace();
            if (stack.length > 3) {
                Log.v(TAG, stack[3].getClassName() + "." + stack[3].getMethodName());
            }
        }
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }
}
