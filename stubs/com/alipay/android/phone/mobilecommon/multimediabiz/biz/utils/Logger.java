package com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils;

import android.util.Log;

/** Stand-in for the media module's logger: writes to the Android log. */
public class Logger {
    public static void D(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void E(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void E(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void E(String tag, Throwable t, String msg) {
        Log.e(tag, msg, t);
    }
}
