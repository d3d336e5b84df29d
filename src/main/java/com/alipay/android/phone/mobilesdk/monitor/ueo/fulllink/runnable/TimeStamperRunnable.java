/*
 * Carries the event timestamp taken at construction and runs the subclass's doRun with it later,
 * but only when the operator has config. A Throwable from doRun is logged with the subclass name
 * instead of propagating, and runs taking more than 3000 ms of uptime are logged as errors.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable;

import android.os.SystemClock;

import com.alipay.android.phone.mobilesdk.monitor.ueo.UeoFullLinkOperator;
import com.alipay.mobile.common.logging.api.LoggerFactory;

public abstract class TimeStamperRunnable implements Runnable {
    private long timestamp;

    public TimeStamperRunnable(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        // The work is skipped when hasConfig() returns false.
        if (!UeoFullLinkOperator.requireInstance().hasConfig()) {
            return;
        }

        // Uptime is used so the measured duration is not affected by wall-clock changes.
        long beginTime = SystemClock.uptimeMillis();
        try {
            doRun(timestamp);
        } catch (Throwable e) {
            String clsName = getClass().getSimpleName();
            LoggerFactory.getTraceLogger().error("UeoFullLink", clsName, e);
        } finally {
            long spend = SystemClock.uptimeMillis() - beginTime;
            if (spend > 3000) {
                LoggerFactory.getTraceLogger().error("UeoFullLink", "doRun: spend " + spend);
            }
        }
    }

    public abstract void doRun(long timestamp);
}
