package com.alipay.mobile.tianyanadapter.logging.performance;

import android.content.Context;

/**
 * Holds the logging load states that the performance helper switches: 1 lets tool uploads and
 * trace logging run as usual, 2 holds them back while a heavy scene (the scan page, a
 * task-control scene) runs. One instance serves the process, whatever context asks for it.
 */
public class LoggingPerformanceController {
    private static LoggingPerformanceController INSTANCE;

    private volatile int toolsUploadStates2 = 1;
    private volatile int traceloggerStates2 = 1;

    public synchronized static LoggingPerformanceController getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new LoggingPerformanceController();
        }
        return INSTANCE;
    }

    public void setToolsUploadStates2(int states) {
        this.toolsUploadStates2 = states;
    }

    public void setTraceloggerStates2(int states) {
        this.traceloggerStates2 = states;
    }
}
