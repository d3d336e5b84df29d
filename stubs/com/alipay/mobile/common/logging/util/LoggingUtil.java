package com.alipay.mobile.common.logging.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/** Stand-in for the mPaaS log library's helpers. */
public class LoggingUtil {
    public static boolean isDebuggable(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void loadLibrary(Context context, String name) {
        System.loadLibrary(name);
    }
}
