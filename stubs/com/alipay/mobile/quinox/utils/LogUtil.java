package com.alipay.mobile.quinox.utils;

/** Stand-in for the mPaaS framework core's log switch. */
public class LogUtil {
    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }
}
