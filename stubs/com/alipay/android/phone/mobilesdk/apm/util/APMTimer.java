// Stand-in for the APM SDK's timer: runs posted work on the APM worker thread and drops a job
// from its schedule when it is unregistered.
package com.alipay.android.phone.mobilesdk.apm.util;

public final class APMTimer {
    private static final APMTimer INSTANCE = new APMTimer();

    private APMTimer() {
    }

    public static APMTimer getInstance() {
        return INSTANCE;
    }

    public void post(Runnable task) {
        if (task != null) {
            HandlerFactory.getInstance().getWorkHandler().post(task);
        }
    }

    public void unregister(APMTimerJob job) {
        if (job != null) {
            HandlerFactory.getInstance().getWorkHandler().removeCallbacks(job);
        }
    }
}
