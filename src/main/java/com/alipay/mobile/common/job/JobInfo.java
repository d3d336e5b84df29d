package com.alipay.mobile.common.job;

/**
 * A static job: its id, the runnable to run, when it is due and how long after that it may still
 * run before it counts as expired.
 */
public class JobInfo {
    public final int jobId;
    public final long triggerAtMillis;
    public final long maxExecutionDelayMillis;
    private final Runnable runnable;

    public JobInfo(int jobId, long triggerAtMillis, long maxExecutionDelayMillis, Runnable runnable) {
        this.jobId = jobId;
        this.triggerAtMillis = triggerAtMillis;
        this.maxExecutionDelayMillis = maxExecutionDelayMillis;
        this.runnable = runnable;
    }

    public Runnable getRunnable() {
        return runnable;
    }

    public boolean isExpired(long now) {
        return now > triggerAtMillis + maxExecutionDelayMillis;
    }

    public boolean isInTargetTimeRange(long now) {
        return now >= triggerAtMillis && !isExpired(now);
    }

    @Override
    public String toString() {
        return "JobInfo{jobId=" + jobId + ", triggerAtMillis=" + triggerAtMillis
                + ", maxExecutionDelayMillis=" + maxExecutionDelayMillis + "}";
    }
}
