package com.alipay.mobile.monitor.ipc.api.impl.plans;

import android.os.SystemClock;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.ipc.api.Plan;

/** Last of the plans: logs how long the plans since PlanStart took. */
public class PlanEnd implements Plan {
    private static final String TAG = "IpcMonitor.PlanEnd";

    @Override
    public void setup() {
        LoggerFactory.getTraceLogger().debug(TAG, "setup done in " + elapsed() + " ms");
    }

    @Override
    public void unSetup() {
        LoggerFactory.getTraceLogger().debug(TAG, "unSetup done in " + elapsed() + " ms");
    }

    private static long elapsed() {
        return SystemClock.elapsedRealtime() - PlanStart.startTime;
    }
}
