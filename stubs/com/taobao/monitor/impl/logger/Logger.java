package com.taobao.monitor.impl.logger;

import android.util.Log;

/**
 * Stand-in for the performance-monitor library's debug logger: when debug is on, joins the given
 * parts into one line and writes it to logcat under the tag.
 */
public class Logger {
    private static boolean debug;

    public static void setDebug(boolean debug) {
        Logger.debug = debug;
    }

    public static void i(String tag, Object... infos) {
        if (!debug) return;
        StringBuilder sb = new StringBuilder();
        if (infos != null) {
            for (Object info : infos) sb.append(info);
        }
        Log.i(tag, sb.toString());
    }
}
