package com.alipay.multimedia.js.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/** Stand-in for the multimedia JS plug-ins' log helper: the trace logger. */
public final class Logger {
    private Logger() {
    }

    public static void print(String tag, String msg) {
        LoggerFactory.getTraceLogger().info(tag, msg);
    }

    public static void debug(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        LoggerFactory.getTraceLogger().error(tag, msg, t);
    }
}
