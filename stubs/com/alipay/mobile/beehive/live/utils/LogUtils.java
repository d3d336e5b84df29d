package com.alipay.mobile.beehive.live.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Stand-in for the live-stream module's logger: each level goes to the trace logger
 * (b: info, e: error, the shorter aliases callers use).
 */
public class LogUtils {
    public static void debug(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable t) {
        LoggerFactory.getTraceLogger().debug(tag, msg + ": " + t);
    }

    public static void info(String tag, String msg) {
        LoggerFactory.getTraceLogger().info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        LoggerFactory.getTraceLogger().warn(tag, msg);
    }

    public static void error(String tag, String msg) {
        LoggerFactory.getTraceLogger().error(tag, msg);
    }

    public static void error(String tag, Throwable t) {
        LoggerFactory.getTraceLogger().error(tag, t);
    }

    public static void b(String tag, String msg) {
        info(tag, msg);
    }

    public static void b(String tag, Throwable t) {
        LoggerFactory.getTraceLogger().info(tag, android.util.Log.getStackTraceString(t));
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }
}
