/*
 * Ordered queue of work clusters for one WorkManager, built up by chained then calls and passed to
 * Captain by enqueue.
 */
package com.alipay.mobile.framework.captain;

import java.util.LinkedList;
import java.util.concurrent.Executor;

public class WorkClusterQueue extends LinkedList<WorkCluster> {
    private WorkManager workManager;

    WorkClusterQueue(WorkManager manager) {
        this.workManager = manager;
    }

    /**
     * All the given runnables go into one Worker inside one new continuation, so they form a
     * single-continuation cluster rather than parallel branches.
     */
    public WorkClusterQueue then(Runnable... runnables) {
        Executor executor = workManager.getExecutor();
        WorkContinuation continuation = new WorkContinuation(workManager);
        continuation.offer(new Worker(workManager, continuation, runnables));
        WorkCluster cluster = new WorkCluster(executor);
        cluster.combine(this, continuation);
        offer(cluster);

        return this;
    }

    /**
     * Groups the continuations into clusters of at most two through combine.
     */
    WorkClusterQueue then(WorkContinuation... continuations) {
        Executor executor = workManager.getExecutor();
        WorkCluster cluster = new WorkCluster(executor);
        cluster.combine(this, continuations);
        offer(cluster);

        return this;
    }

    public void enqueue() {
        Captain.enqueue(workManager);
    }

}
