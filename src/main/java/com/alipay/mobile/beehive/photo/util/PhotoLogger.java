package com.alipay.mobile.beehive.photo.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/** The photo and media components' log lines, written to the trace logger. */
public class PhotoLogger {
    public static void d(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(tag, msg);
    }

    public static void w(String tag, String msg) {
        LoggerFactory.getTraceLogger().warn(tag, msg);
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

    public static void error(String tag, String msg, Throwable t) {
        LoggerFactory.getTraceLogger().error(tag, msg, t);
    }
}
