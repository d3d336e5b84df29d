/*
 * A sequential chain of Workers that runs as one task on the executor. then(Runnable...) appends a
 * step to this chain, while then(WorkContinuation...) and enqueue place the chain into clusters on
 * the WorkManager's shared queue. The owning WorkCluster sets the latch before it executes the
 * chain.
 */
package com.alipay.mobile.framework.captain;

import com.alipay.mobile.framework.pipeline.analysis.AnalysedRunnable;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

public class WorkContinuation implements AnalysedRunnable.AnalysedIgnore, Runnable {
    private Queue<Worker> workers = new LinkedList<>();
    private WorkManager workManager;
    private CountDownLatch latch;

    WorkContinuation(WorkManager workManager) {
        this.workManager = workManager;
    }

    void offer(Worker worker) {
        workers.offer(worker);
    }

    void setCountDownLatch(CountDownLatch latch) {
        this.latch = latch;
    }

    public WorkContinuation then(Runnable... runnables) {
        offer(new Worker(workManager, this, runnables));
        return this;
    }

    /**
     * Puts this chain into one cluster and the given continuations into the clusters that follow
     * it, all on the manager's queue, and returns the queue for further chaining.
     */
    public WorkClusterQueue then(WorkContinuation... continuations) {
        WorkClusterQueue queue = workManager.getWorkClusterQueue();
        Executor executor = workManager.getExecutor();
        WorkCluster cluster = new WorkCluster(executor);
        cluster.combine(queue, this);
        queue.offer(cluster);
        cluster = new WorkCluster(workManager.getExecutor());
        cluster.combine(queue, continuations);
        queue.offer(cluster);

        return queue;
    }

    public void enqueue() {
        WorkClusterQueue queue = workManager.getWorkClusterQueue();
        WorkCluster cluster = new WorkCluster(workManager.getExecutor());
        cluster.combine(queue, this);
        queue.offer(cluster);
        Captain.enqueue(workManager);
    }

    @Override
    public void run() {
        try {
            // Workers run in order on one thread, and cancellation is checked before each one, so
            // a cancel stops the chain between steps but not during a step.
            for (Worker worker : workers) {
                if (workManager.isCanceled()) return;
                worker.doWork();
            }
        } finally {
            // Counting down in finally releases the waiting cluster even after a cancel or a
            // worker that throws.
            latch.countDown();
        }
    }
}
