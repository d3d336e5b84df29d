package com.milavan.login.support;

import android.util.Log;

/**
 * The login library's logger: lines go to the ILogAdapter the host installed with initSDK, or to
 * logcat while none is installed. The one-argument forms log under the library's own name.
 */
public class CNLog {
    private static final String NAME = "CNLogin";
    private static volatile ILogAdapter logger;

    public static void setLogger(ILogAdapter log) {
        logger = log;
    }

    public static void i(String msg) {
        i(NAME, msg);
    }

    public static void i(String logName, String msg) {
        ILogAdapter l = logger;
        if (l != null) {
            l.i(logName, msg);
        } else {
            Log.i(logName, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        d(NAME, msg);
    }

    public static void d(String logName, String msg) {
        ILogAdapter l = logger;
        if (l != null) {
            l.d(logName, msg);
        } else {
            Log.d(logName, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(NAME, msg);
    }

    public static void e(String logName, String msg) {
        ILogAdapter l = logger;
        if (l != null) {
            l.e(logName, msg);
        } else {
            Log.e(logName, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        w(NAME, msg);
    }

    public static void w(String logName, String msg) {
        ILogAdapter l = logger;
        if (l != null) {
            l.w(logName, msg);
        } else {
            Log.w(logName, String.valueOf(msg));
        }
    }
}
