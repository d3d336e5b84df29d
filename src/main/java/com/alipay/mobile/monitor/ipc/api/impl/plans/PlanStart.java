package com.alipay.mobile.monitor.ipc.api.impl.plans;

import android.os.SystemClock;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.ipc.api.Plan;

/** First of the plans: marks when hooking (or unhooking) the system binders begins. */
public class PlanStart implements Plan {
    private static final String TAG = "IpcMonitor.PlanStart";

    static volatile long startTime;

    @Override
    public void setup() {
        startTime = SystemClock.elapsedRealtime();
        LoggerFactory.getTraceLogger().debug(TAG, "setup begins");
    }

    @Override
    public void unSetup() {
        startTime = SystemClock.elapsedRealtime();
        LoggerFactory.getTraceLogger().debug(TAG, "unSetup begins");
    }
}
