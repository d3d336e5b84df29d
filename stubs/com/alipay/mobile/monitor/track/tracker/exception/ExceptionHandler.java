package com.alipay.mobile.monitor.track.tracker.exception;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/** Stand-in for the behaviour tracker's fault reporting: the fault goes to the trace log. */
public class ExceptionHandler {
    public static void handleException(String tag, String message, BehaviorException.Type type) {
        LoggerFactory.getTraceLogger().error(tag, new BehaviorException(message, type));
    }
}
