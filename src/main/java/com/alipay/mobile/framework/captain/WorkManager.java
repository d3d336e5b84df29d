/*
 * Runs a batch of runnables as an ordered series of clusters and records how long the batch waited
 * and ran. beginWith turns runnables into a WorkContinuation of Workers, and combine wraps
 * continuations in a WorkCluster and appends it to the manager's single WorkClusterQueue. run
 * walks that queue in order on the calling thread and stops before the next cluster once cancel
 * has set the flag. On the way out it releases the sync latch, calls the callback, and files a
 * WorkReport.Report with Captain. The executor given to the constructor is handed to each cluster
 * and read by each Worker.
 */
package com.alipay.mobile.framework.captain;

import android.os.SystemClock;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.aop.AopIgnore;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

public class WorkManager implements AopIgnore, Runnable {

    private String bizType;
    private int emergencyLevel;
    private int priority;
    private boolean needSync;
    /**
     * Volatile because it is written through setStart and read through isStart, possibly from
     * different threads.
     */
    private volatile boolean started;
    private long overTimeMillis;
    private CountDownLatch syncCountDownLatch;
    private Configuration configuration;
    private ICallback callback;
    /**
     * Volatile because cancel may run on another thread while run and Worker.doWork read it.
     */
    private volatile boolean canceled;
    private long cost;
    private long waitTimeAfterEnqueue;
    private boolean beforeFirstTouch;
    /**
     * Stays 0 unless setEnqueueTime receives something other than -1; run then falls back to
     * CaptainTrigger.getStartTime().
     */
    private long enqueueTime;
    /**
     * Concurrent map so that addToMonitor can be called while the batch runs; a second cost under
     * the same name replaces the first. The whole map is printed in the final log line of run.
     */
    private Map<String, Long> monitors = new ConcurrentHashMap<>();

    private WorkClusterQueue workClusterQueue;
    private Executor executor;

    WorkManager(Executor executor) {
        this.executor = executor;
        this.workClusterQueue = new WorkClusterQueue(this);
    }

    public WorkContinuation beginWith(Runnable... runnable) {
        WorkContinuation continuation = new WorkContinuation(this);
        continuation.offer(new Worker(this, continuation, runnable));
        return continuation;
    }

    public WorkClusterQueue combine(WorkContinuation... continuation) {
        WorkCluster cluster = new WorkCluster(executor);
        cluster.combine(this.workClusterQueue, continuation);
        this.workClusterQueue.offer(cluster);
        return this.workClusterQueue;
    }

    /**
     * -1 means "not given" and keeps the earlier value, so a caller without a timestamp does not
     * wipe one that was already set.
     */
    public void setEnqueueTime(long enqueueTime) {
        if (enqueueTime != -1L) {
            this.enqueueTime = enqueueTime;
        }
    }

    void setBizType(String bizType) {
        this.bizType = bizType;
    }

    void setStart(boolean started) {
        this.started = started;
    }

    boolean isStart() {
        return started;
    }

    /**
     * Only true creates a fresh latch with a count of 1; passing false leaves any earlier latch in
     * place. run counts that latch down when it finishes.
     */
    void setNeedSync(boolean needSync) {
        this.needSync = needSync;
        if (needSync) {
            syncCountDownLatch = new CountDownLatch(1);
        }
    }

    void setOverTimeMillis(long overTimeMillis) {
        this.overTimeMillis = overTimeMillis;
    }

    long getOverTimeMillis() {
        return overTimeMillis;
    }

    CountDownLatch getSyncCountDownLatch() {
        return syncCountDownLatch;
    }

    String getBizType() {
        return bizType;
    }

    void setEmergencyLevel(int emergencyLevel) {
        this.emergencyLevel = emergencyLevel;
    }

    boolean isNeedSync() {
        return needSync;
    }

    int getEmergencyLevel() {
        return emergencyLevel;
    }

    void setPriority(int priority) {
        this.priority = priority;
    }

    int getPriority() {
        return priority;
    }

    void setConfiguration(Configuration config) {
        this.configuration = config;
    }

    Configuration getConfiguration() {
        return configuration;
    }

    void setCallback(ICallback callback) {
        this.callback = callback;
    }

    void addToMonitor(String name, long cost) {
        this.monitors.put(name, cost);
    }

    /**
     * Only raises the flag. A cluster already running is not interrupted, but Worker.doWork stops
     * handing new runnables to the executor, and run skips any cluster not yet started.
     */
    void cancel() {
        canceled = true;
        LoggerFactory.getTraceLogger().info("CaptainX", "cancel WorkManager [" + bizType + "]");
    }

    boolean isCanceled() {
        return canceled;
    }

    Executor getExecutor() {
        return executor;
    }

    WorkClusterQueue getWorkClusterQueue() {
        return workClusterQueue;
    }

    @Override
    public void run() {
        long start = SystemClock.uptimeMillis();
        try {
            // Clusters run one after another in queue order; each workCluster.run returns before
            // the next cluster starts.
            for (WorkCluster workCluster : workClusterQueue) {
                if (canceled) {
                    // cancel
                    break;
                }
                workCluster.run();
            }
        } finally {
            // Done in finally, so a thread waiting on the latch is released even when a cluster
            // throws; the count check keeps this to a single countdown.
            if (syncCountDownLatch != null && syncCountDownLatch.getCount() > 0) {
                syncCountDownLatch.countDown();
            }
            final long end = SystemClock.uptimeMillis();
            if (callback != null) {
                callback.onFinish(this);
            }
            // Cleared after release, so getSyncCountDownLatch returns null once the run has ended.
            syncCountDownLatch = null;
            beforeFirstTouch = !CaptainTrigger.isFirstTouchReady();
            cost = end - start;
            // Example: enqueueTime 1000 and start 1250 give waitTimeAfterEnqueue 250. With no
            // enqueue time set, the wait is measured from CaptainTrigger.getStartTime() instead.
            if (enqueueTime <= 0) {
                enqueueTime = CaptainTrigger.getStartTime();
            }
            waitTimeAfterEnqueue = start - enqueueTime;
            Captain.addToReport(new WorkReport.Report(bizType, emergencyLevel, priority, cost, waitTimeAfterEnqueue, canceled, beforeFirstTouch));
            LoggerFactory.getTraceLogger().info("CaptainX", toString() + ", snapshot:" + monitors.toString());
        }
    }

    @Override
    public String toString() {
        return "WorkManager{" +
                "bizType='" + bizType + '\'' +
                ", emergencyLevel=" + emergencyLevel +
                ", priority=" + priority +
                ", sync=" + needSync +
                ", overTime=" + overTimeMillis +
                ", canceled=" + canceled +
                ", cost=" + cost +
                ", waitTimeAfterEnqueue=" + waitTimeAfterEnqueue +
                ", isBeforeFirstTouch=" + beforeFirstTouch +
                '}';
    }
}
