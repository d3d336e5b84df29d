package com.alipay.mobile.beehive.util;

import android.util.Log;

/** Stand-in for the beehive library's static logger: writes to the Android log. */
public class Logger {
    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
