package com.alipay.mobile.beehive.lottie.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/** The animation player's log lines, written to the trace log. */
public class LogUtils {
    public static void i(String tag, String msg) {
        LoggerFactory.getTraceLogger().info(tag, msg);
    }
}
