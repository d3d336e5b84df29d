package com.alipay.mobile.antui.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Stand-in for the UI library's logger: writes through the trace logger.
 */
public class AuiLogger {
    public static void debug(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        LoggerFactory.getTraceLogger().info(tag, msg);
    }

    public static void error(String tag, String msg) {
        LoggerFactory.getTraceLogger().error(tag, msg);
    }
}
