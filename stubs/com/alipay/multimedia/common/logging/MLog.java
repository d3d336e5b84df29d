package com.alipay.multimedia.common.logging;

import android.util.Log;

/** Stand-in for the multimedia library's log helper: the Android log, by tag or through a tagged instance. */
public final class MLog {
    private final String tag;

    public MLog(String tag) {
        this.tag = tag;
    }

    public void d(String msg) {
        Log.d(tag, msg);
    }

    public void i(String msg) {
        Log.i(tag, msg);
    }

    public void e(String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
