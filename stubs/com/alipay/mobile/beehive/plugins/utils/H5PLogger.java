package com.alipay.mobile.beehive.plugins.utils;

import android.util.Log;

/** Stand-in for the beehive plug-ins' tagged logger: writes to the Android log under its tag. */
public class H5PLogger {
    private final String tag;

    private H5PLogger(String tag) {
        this.tag = tag;
    }

    public static H5PLogger getLogger(String tag) {
        return new H5PLogger(tag);
    }

    public void d(String msg) {
        Log.d(tag, msg);
    }

    public void e(String msg) {
        Log.e(tag, msg);
    }
}
