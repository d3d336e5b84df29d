package com.alipay.mobile.common.logging;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/** Short log calls that go to the trace logger. */
public class LogCatLog {
    public static void i(String tag, String msg) {
        LoggerFactory.getTraceLogger().info(tag, msg);
    }

    public static void w(String tag, String msg) {
        LoggerFactory.getTraceLogger().warn(tag, msg);
    }
}
