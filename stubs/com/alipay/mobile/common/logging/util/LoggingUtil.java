package com.alipay.mobile.common.logging.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/** Stand-in for the mPaaS log library's helpers. */
public class LoggingUtil {
    /** The time as "yyyy-MM-dd HH:mm:ss" (local time). */
    public static String getNowTime(long timeMillis) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date(timeMillis));
    }

    public static boolean isDebuggable(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void loadLibrary(Context context, String name) {
        System.loadLibrary(name);
    }
}
