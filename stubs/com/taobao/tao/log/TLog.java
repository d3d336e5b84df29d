package com.taobao.tao.log;

import android.util.Log;

/**
 * Stand-in for the file log SDK (which collects logs for remote pull). Nothing is collected for
 * upload in this build: lines at or above the set level go to logcat as "module/tag".
 */
public class TLog {
    private static void log(int priority, String module, String tag, String msg) {
        if (TLogInitializer.getInstance().isLoggable(priority)) {
            Log.println(priority, module + "/" + tag, String.valueOf(msg));
        }
    }

    public static void logv(String module, String tag, String msg) {
        log(Log.VERBOSE, module, tag, msg);
    }

    public static void logd(String module, String tag, String msg) {
        log(Log.DEBUG, module, tag, msg);
    }

    public static void logi(String module, String tag, String msg) {
        log(Log.INFO, module, tag, msg);
    }

    public static void logw(String module, String tag, String msg) {
        log(Log.WARN, module, tag, msg);
    }

    public static void loge(String module, String tag, String msg) {
        log(Log.ERROR, module, tag, msg);
    }
}
