package com.alipay.mobile.common.job;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The static jobs the app declares; checkForJob hands each one that is not pending yet and not
 * expired to the scheduler.
 */
public class JobRegistry {
    private static final List<JobInfo> jobs = new CopyOnWriteArrayList<>();

    public static void register(JobInfo jobInfo) {
        if (jobInfo != null) {
            jobs.add(jobInfo);
        }
    }

    static void checkForJob() {
        long now = System.currentTimeMillis();
        JobScheduler scheduler = JobScheduler.getInstance();
        for (JobInfo info : jobs) {
            if (info.isExpired(now)) {
                jobs.remove(info);
            } else if (scheduler.getPendingJob(info.jobId) == null) {
                scheduler.scheduleStatic(info);
            }
        }
    }
}
