package com.alipay.mobile.common.job;

import android.os.Bundle;

/**
 * Schedules jobs by runnable class name and trigger time; the one instance is a JobSchedulerImpl.
 */
public abstract class JobScheduler {
    private static JobScheduler instance;

    public static synchronized JobScheduler getInstance() {
        if (instance == null) {
            instance = new JobSchedulerImpl();
        }
        return instance;
    }

    public abstract void init();

    public abstract void schedule(int jobId, String runnableClassName, long triggerAtMillis);

    public abstract void scheduleStatic(JobInfo jobInfo);

    public abstract JobInfo getPendingJob(int jobId);

    abstract void tryTriggerDynamicJob(String from, Bundle extraParams);

    abstract void tryTriggerStaticJob(String from);
}
