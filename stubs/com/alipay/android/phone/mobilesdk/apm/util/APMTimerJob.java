// Stand-in for the APM SDK's timer job: a periodic task whose work is doJob().
package com.alipay.android.phone.mobilesdk.apm.util;

public abstract class APMTimerJob implements Runnable {

    protected abstract void doJob();

    @Override
    public void run() {
        doJob();
    }
}
