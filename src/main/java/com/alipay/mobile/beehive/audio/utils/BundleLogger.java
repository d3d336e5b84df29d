package com.alipay.mobile.beehive.audio.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/** A logger for one class of the audio bundle: each line goes to the trace logger under its tag. */
public class BundleLogger {
    private final String tag;

    private BundleLogger(String tag) {
        this.tag = tag;
    }

    public static BundleLogger getLogger(String tag) {
        return new BundleLogger(tag);
    }

    public static BundleLogger getLogger(Class<?> clazz) {
        return new BundleLogger(clazz.getSimpleName());
    }

    public void d(String msg) {
        LoggerFactory.getTraceLogger().debug(tag, msg);
    }

    public void i(String msg) {
        LoggerFactory.getTraceLogger().info(tag, msg);
    }

    public void w(String msg) {
        LoggerFactory.getTraceLogger().warn(tag, msg);
    }

    public void e(String msg) {
        LoggerFactory.getTraceLogger().error(tag, msg);
    }

    public void e(Throwable t) {
        LoggerFactory.getTraceLogger().error(tag, t);
    }
}
