package com.alipay.mobile.nebula.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Stand-in for the H5 container's logger: writes through the trace logger.
 */
public class H5Log {
    public static void d(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(tag, msg);
    }

    public static void w(String tag, String msg) {
        LoggerFactory.getTraceLogger().warn(tag, msg);
    }

    public static void w(String tag, String msg, Throwable t) {
        LoggerFactory.getTraceLogger().warn(tag, msg, t);
    }

    public static void e(String tag, String msg) {
        LoggerFactory.getTraceLogger().error(tag, msg);
    }

    public static void e(String tag, Throwable t) {
        LoggerFactory.getTraceLogger().error(tag, t);
    }

    public static void e(String tag, String msg, Throwable t) {
        LoggerFactory.getTraceLogger().error(tag, msg, t);
    }

    public static void e(String msg) {
        e("H5Log", msg);
    }

    public static void d(String msg) {
        d("H5Log", msg);
    }
}
