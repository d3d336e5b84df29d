package com.alipay.android.phone.mobilesdk.apm.memory.withaop;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Stand-in for the APM memory monitor that is woven into allocation points by the build's aspect
 * weaving; this build weaves nothing, so starting it is only logged.
 */
public class MemMonitorWithAOP {
    private static final MemMonitorWithAOP INSTANCE = new MemMonitorWithAOP();

    public static MemMonitorWithAOP getInstance() {
        return INSTANCE;
    }

    public void startMonitor() {
        LoggerFactory.getTraceLogger().info("MemMonitorWithAOP", "startMonitor");
    }
}
