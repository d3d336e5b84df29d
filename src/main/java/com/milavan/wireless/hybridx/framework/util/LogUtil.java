/*
 * Writes Android log lines under a shared default tag. A static switch gates all output and starts
 * off, so nothing is logged until setLogEnable(true) is called. The shorter log overloads fill in
 * a null tag, a null sub-tag and the verbose level, then reach the four-argument form.
 */
package com.milavan.wireless.hybridx.framework.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "hybridx";
    private static boolean      mLogEnable;

    public static void setLogEnable(boolean enable) {
        LogUtil.mLogEnable = enable;
    }

    public static boolean isLogEnable() {
        return mLogEnable;
    }

    public static void log(String msg) {
        log(null, null, msg);
    }

    public static void log(String subTag, String msg) {
        log(null, subTag, msg);
    }


    public static void log(String tag, String subTag, String msg) {
        log(LogLevel.V, tag, subTag, msg);
    }

    public static void log(int logLevel, String tag, String subTag, String msg) {
        if (!isLogEnable()) {
            return;
        }

        // A non-blank sub-tag is put in front of the message; for example, sub-tag "Net" and
        // message "ok" become "Net >> ok".
        if (!StringUtil.isTrimEmptyOrNull(subTag)) {
            msg = subTag + " >> " + msg;
        }

        if (StringUtil.isTrimEmptyOrNull(tag)) {
            tag = TAG;
        }

        if (logLevel == LogLevel.V) {
            Log.v(tag, msg);
        } else if (logLevel == LogLevel.D) {
            Log.d(tag, msg);
        } else if (logLevel == LogLevel.I) {
            Log.i(tag, msg);
        } else if (logLevel == LogLevel.W) {
            Log.w(tag, msg);
        } else if (logLevel == LogLevel.E) {
            Log.e(tag, msg);
        } else {
            // Any level outside 0 to 4 is written as verbose.
            Log.v(tag, msg);
        }
    }

    public @interface LogLevel {
        int V = 0;
        int D = 1;
        int I = 2;
        int W = 3;
        int E = 4;
    }


}
