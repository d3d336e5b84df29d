/*
 * Runs up to two continuations in parallel on an executor, and the thread running the cluster
 * blocks until all of them count down a shared latch.
 */
package com.alipay.mobile.framework.captain;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

public class WorkCluster implements Runnable {
    private Executor executor;
    private WorkContinuation[] continuations;

    WorkCluster(Executor executor) {
        this.executor = executor;
    }

    /**
     * Keeps the first two continuations and sends the rest to queue.then, which builds further
     * clusters recursively. That overflow is queued inside this call, before the caller offers
     * this cluster, so five continuations end up queued as [c4], [c2, c3], [c0, c1].
     */
    void combine(WorkClusterQueue queue, WorkContinuation... continuations) {
        if (continuations.length > 2) {
            this.continuations = new WorkContinuation[]{continuations[0], continuations[1]};
            WorkContinuation[] rest = new WorkContinuation[continuations.length - 2];
            System.arraycopy(continuations, 2, rest, 0, continuations.length - 2);
            queue.then(rest);
        } else {
            this.continuations = continuations;
        }
    }

    @Override
    public void run() {
        // The latch gets one count per continuation, and each continuation counts down in its own
        // run.
        CountDownLatch latch = new CountDownLatch(continuations.length);
        for (WorkContinuation continuation : continuations) {
            continuation.setCountDownLatch(latch);
            executor.execute(continuation);
        }
        try {
            latch.await();
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("CaptainX", "WorkCluster await error", t);
        }
    }
}
