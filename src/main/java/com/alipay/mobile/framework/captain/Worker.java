/*
 * Runs up to two runnables of a continuation at the same time and blocks until both finish. The
 * constructor splits a longer array into a chain of Workers that it offers to the same
 * continuation, and doWork hands each runnable to the manager's executor, wrapped with a shared
 * latch.
 */
package com.alipay.mobile.framework.captain;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

class Worker  {

    private Runnable[] runnables;
    private WorkManager workManager;

    Worker(WorkManager workManager, WorkContinuation continuation, Runnable[] runnables) {
        this.workManager = workManager;
        // Example: for five runnables this Worker keeps [0,1] and builds a Worker for [2,3,4],
        // which keeps [2,3] and offers a Worker for [4]. Each tail Worker is offered from inside a
        // constructor, so it reaches the continuation before the caller offers this one.
        if (runnables.length > 2) {
            // split to multi workers
            this.runnables = new Runnable[]{
                    runnables[0], runnables[1]
            };
            Runnable[] stubs = new Runnable[runnables.length - 2];
            System.arraycopy(runnables, 2, stubs, 0, runnables.length - 2);
            continuation.offer(new Worker(workManager, continuation, stubs));
        } else {
            this.runnables = runnables;
        }
    }

    void doWork() {
        final int len = runnables.length;
        final Executor executor = workManager.getExecutor();

        // The latch counts every slot. Null and canceled slots are counted down at once, so await
        // only waits for runnables that were actually handed to the executor.
        final CountDownLatch countDownLatch = new CountDownLatch(len);
        for (Runnable runnable : runnables) {
            if (runnable == null) {
                LoggerFactory.getTraceLogger().warn("CaptainX", "WorkManager[" + workManager.getBizType() + "] has a null runnable");
                countDownLatch.countDown();
                continue;
            }
            // Once canceled, the remaining runnables are skipped but still counted down, so await
            // cannot hang.
            if (workManager.isCanceled()) {
                countDownLatch.countDown();
            } else {
                // execute work parallel
                executor.execute(new CountDownRunnable(workManager, runnable, countDownLatch));
            }
        }
        // An interrupt while waiting is logged, and doWork then returns without waiting for the
        // runnables still running.
        try {
            // block until all task done
            countDownLatch.await();
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().error("CaptainX", "doWork error", throwable);
        }
    }
}
