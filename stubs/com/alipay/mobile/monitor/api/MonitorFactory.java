package com.alipay.mobile.monitor.api;

import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/** Stand-in for the mPaaS monitor's entry: the log upload host is not in this build. */
public class MonitorFactory {
    private static final MonitorContext MONITOR_CONTEXT = new MonitorContext();

    public static MonitorContext getMonitorContext() {
        return MONITOR_CONTEXT;
    }

    public static class MonitorContext {
        /** Asks for a log upload; with no log server the request is only written to the trace log. */
        public void uploadLogByManualTrigger(Bundle params, Object callback) {
            LoggerFactory.getTraceLogger().info("MonitorFactory", "uploadLogByManualTrigger " + params);
        }
    }
}
