package com.alibaba.ariver.kernel.common.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Stand-in for the mini-app kernel's logger: writes through the trace logger.
 */
public class RVLogger {
    public static void d(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(tag, msg);
    }

    public static void d(String msg) {
        LoggerFactory.getTraceLogger().debug("RVLogger", msg);
    }

    public static void debug(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(tag, msg);
    }

    public static void w(String tag, String msg) {
        LoggerFactory.getTraceLogger().warn(tag, msg);
    }

    public static void w(String tag, String msg, Throwable t) {
        LoggerFactory.getTraceLogger().warn(tag, msg + " " + t);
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

    /** The tag a mini-app class logs under: the kernel's prefix and the given name. */
    public static String makeLogTag(String tag) {
        return "AriverKernel:" + tag;
    }

    /** The log the kernel's messages go to, as the host sets it. */
    public interface Proxy extends com.alibaba.ariver.kernel.common.Proxiable {
        void d(String tag, String msg);

        void w(String tag, String msg, Throwable t);

        void e(String tag, String msg, Throwable t);
    }

    public static void e(String msg) {
        e(null, msg);
    }
}
