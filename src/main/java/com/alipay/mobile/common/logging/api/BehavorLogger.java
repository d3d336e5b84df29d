package com.alipay.mobile.common.logging.api;

import com.alipay.mobile.common.logging.api.behavor.Behavor;

/**
 * Writes behaviour records (events and clicks) to the trace log.
 */
public class BehavorLogger {
    public void event(String eventType, Behavor behavor) {
        LoggerFactory.getTraceLogger().info("Behavor", "event " + eventType + ": " + describe(behavor));
    }

    public void click(Behavor behavor) {
        LoggerFactory.getTraceLogger().info("Behavor", "click: " + describe(behavor));
    }

    private static String describe(Behavor behavor) {
        return behavor == null ? "null" : String.valueOf(behavor.getExtParams());
    }
}
