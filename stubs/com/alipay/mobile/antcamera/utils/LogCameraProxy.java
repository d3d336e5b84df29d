package com.alipay.mobile.antcamera.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Stand-in for the camera library's logger: writes through the trace logger.
 */
public class LogCameraProxy {
    public static void log(String tag, String msg) {
        LoggerFactory.getTraceLogger().info(tag, msg);
    }

    public static void debug(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(tag, msg);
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

    public static void logException(String tag, Throwable t) {
        LoggerFactory.getTraceLogger().error(tag, t);
    }
}
