// Stand-in for the xmedia SDK's logger: writes to logcat.
package com.ant.phone.xmedia.log;

import android.util.Log;

public final class MLog {

    private MLog() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
