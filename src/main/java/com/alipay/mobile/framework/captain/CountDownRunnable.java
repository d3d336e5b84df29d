/*
 * Wraps a runnable so that once it finishes, a shared latch is counted down and its run time is
 * reported to the WorkManager under the runnable's toString name.
 */
package com.alipay.mobile.framework.captain;

import android.os.SystemClock;

import com.alipay.mobile.framework.pipeline.analysis.AnalysedRunnable;

import java.util.concurrent.CountDownLatch;

public class CountDownRunnable extends AnalysedRunnable {

    CountDownRunnable(final WorkManager workManager, final Runnable runnable, final CountDownLatch latch) {
        this(runnable);
        this.runnableName = runnable.toString();
        this.latch = latch;
        this.workManager = workManager;
    }

    public CountDownRunnable(Runnable runnable) {
        super(runnable);
    }

    @Override
    public void run() {
        long startTime = SystemClock.uptimeMillis();
        try {
            super.run();
        } finally {
            latch.countDown();
            workManager.addToMonitor(runnableName, SystemClock.uptimeMillis() - startTime);
        }
    }

    private CountDownLatch latch;
    private WorkManager workManager;
    private String runnableName;
}
