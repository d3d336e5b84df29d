package com.alipay.mobile.beehive.imageedit.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/** The image editor's log lines, written to the trace logger. */
public class ImageEditLogger {
    public static void debug(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(tag, msg);
    }

    public static void error(String tag, String msg) {
        LoggerFactory.getTraceLogger().error(tag, msg);
    }
}
