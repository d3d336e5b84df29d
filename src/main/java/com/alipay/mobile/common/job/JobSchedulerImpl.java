/*
 * Schedules app jobs through three wakeup paths at once: an in-process timer, an AlarmManager
 * broadcast and, on API 21 and up, a platform JobScheduler job. Whichever path fires first runs
 * the job. Static jobs are JobInfo objects kept in jobInfos. Each scheduling or trigger finds the
 * earliest pending trigger and re-arms one shared timer, alarm and platform job for it. Dynamic
 * jobs carry a runnable class name in a Bundle, get their own timer, alarm and platform job per
 * jobId, and are created by reflection when triggered. Nothing is scheduled unless the preference
 * switch read in init is on, so init must run before any schedule call.
 */
package com.alipay.mobile.common.job;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.preference.PreferenceManager;

import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobile.quinox.utils.ContextHolder;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * 框架内部具体实现,不包含公共逻辑,只需关注app相关动作.
 */
class JobSchedulerImpl extends JobScheduler {
    /**
     * Pending static jobs keyed by jobId, so a second scheduleStatic with the same jobId replaces
     * the first. Entries leave only when run or found expired. A concurrent map because lookups,
     * scheduling and timer-driven triggers can touch it from different threads.
     */
    private Map<Integer, JobInfo> jobInfos = new ConcurrentHashMap<>();
    /**
     * Guards staticTimer so that cancelling the old timer and storing the new one happen together,
     * leaving at most one static timer live.
     */
    private final byte[] lock = new byte[0];
    /**
     * The single timer armed for the earliest static trigger, cancelled and replaced on every
     * reschedule.
     */
    private TimerTask staticTimer = null;
    /**
     * One timer per dynamic jobId, guarded by synchronizing on the map itself; rescheduling the
     * same jobId cancels the earlier timer first.
     */
    private Map<Integer, TimerTask> dynamicTimers = new HashMap<>();
    /**
     * Unique ids of dynamic schedulings already started. The timer, alarm and platform job all
     * carry the same id, so add() returns false for the second and third arrivals and they do not
     * run the job again. Entries are only ever added.
     */
    private Set<String> runningUniqueJobIds = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Bundle keys shared by the timer bundle, the alarm Intent extras and the platform job extras,
     * and read back by JobService and JobTriggerReceiver. KEY_EXTRA_PARAMS names the nested Bundle
     * inside the alarm Intent.
     */
    static final String KEY_IS_DYNAMIC_JOB = "is_dynamic_job";
    static final String KEY_RUNNABLE_CLASS_NAME = "runnable_class_name";
    static final String KEY_EXTRA_PARAMS = "extra_params";
    static final String KEY_JOB_ID = "job_id";
    static final String KEY_UNIQUE_JOB_ID = "unique_job_id";

    /**
     * Read once in init from the default shared preferences and false by default, so until the
     * preference is set and init runs, both schedule methods only log.
     */
    private boolean jobSwitchEnabled = false;
    /**
     * Set on the first static scheduling in this process, so the package manager calls that enable
     * the components run at most once per process.
     */
    private boolean componentsEnabled = false;

    @Override
    public void init() {
        jobSwitchEnabled = PreferenceManager.getDefaultSharedPreferences(ContextHolder.getContext())
                .getBoolean("job_scheduler_static_enable", false);
        TraceLogger.i("CommonJobScheduler", "jobEnableSwitch:" + jobSwitchEnabled);
        // The registry check and the pruning of state records older than 15 days run off the
        // calling thread.
        AsyncTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                JobRegistry.checkForJob();
                JobStateStorage.clearEarlyJobInfo();
            }
        }, "CommonJobScheduler-Init");
    }

    @Override
    public void schedule(final int jobId, final String runnableClassName, final long triggerAtMillis) {
        // A call made while the switch is off is only logged; the job is not kept for later.
        if (jobSwitchEnabled) {
            TraceLogger.i("CommonJobScheduler", "schedule dynamic job, jobId=" + jobId + ", runnableClassName:" + runnableClassName);
            scheduleDynamicJob(jobId, triggerAtMillis, runnableClassName);
        } else {
            TraceLogger.w("CommonJobScheduler", "job switch closed.");
        }
    }

    @Override
    public void scheduleStatic(JobInfo jobInfo) {
        if (jobSwitchEnabled) {
            // Stored before rescheduling so that the new job takes part in the earliest-trigger
            // search.
            jobInfos.put(jobInfo.jobId, jobInfo);
            scheduleNextStaticTrigger();
            TraceLogger.i("CommonJobScheduler", "scheduleStatic " + jobInfo.toString());
        } else {
            TraceLogger.w("CommonJobScheduler", "job switch closed.");
        }
    }

    @Override
    public JobInfo getPendingJob(int jobId) {
        JobInfo target = jobInfos.get(jobId);
        // An expired job found on lookup is removed and recorded as expired, so callers get null
        // instead of a stale entry.
        if (target != null && target.isExpired(System.currentTimeMillis())) {
            removeExpiredJob(target);
            target = null;
        }
        return target;
    }

    @Override
    void tryTriggerDynamicJob(String from, Bundle extraParams) {
        TraceLogger.i("CommonJobScheduler", "tryTriggerDynamicJob, source:" + from);
        // Only bundles flagged dynamic with value 1 are handled. A null bundle or one without the
        // flag returns at once.
        if (extraParams == null || extraParams.getInt(KEY_IS_DYNAMIC_JOB, 0) != 1) {
            return;
        }
        String runnableClass = extraParams.getString(KEY_RUNNABLE_CLASS_NAME);
        String uniqueJobId = extraParams.getString(KEY_UNIQUE_JOB_ID);
        // add() is the dedup step: the same uniqueJobId arriving from the timer, the alarm and the
        // platform job runs once. Both strings must be present.
        if (uniqueJobId != null && runnableClass != null && runningUniqueJobIds.add(uniqueJobId)) {
            try {
                TraceLogger.i("CommonJobScheduler", "start job " + runnableClass);
                // The class must implement Runnable and have a no-arg constructor. It runs on the
                // caller's thread, and any failure, including an exception from the job itself, is
                // logged and swallowed.
                Class cls = Class.forName(runnableClass);
                Runnable r = (Runnable) cls.newInstance();
                r.run();
            } catch (Throwable t) {
                TraceLogger.w("CommonJobScheduler", t);
            }
        }
    }

    @Override
    synchronized void tryTriggerStaticJob(String from) {
        TraceLogger.i("CommonJobScheduler", "tryTriggerStaticJob, source:" + from);
        long current = System.currentTimeMillis();
        // Iterates over a snapshot because the loop removes entries from jobInfos.
        Map<Integer, JobInfo> copies = new HashMap<>(jobInfos);
        Collection<JobInfo> all = copies.values();
        for (JobInfo info : all) {
            if (info.isExpired(current)) {
                removeExpiredJob(info);
                continue;
            }
            if (info.isInTargetTimeRange(current)) {
                TraceLogger.i("CommonJobScheduler", "find target " + info.toString() + ", start it.");
                // Removed before running, so later triggers and getPendingJob no longer see a job
                // that has started.
                jobInfos.remove(info.jobId);
                final Runnable r = info.getRunnable();
                if (r == null) {
                    continue;
                }
                // Runs of the same Runnable instance never overlap.
                synchronized (r) {
                    try {
                        String day = JobStateStorage.getDay(current);
                        // The lookup uses the day of the current time, while putJobState keys by
                        // the day of info.triggerAtMillis. Both resolve to the same key only when
                        // the run happens on the trigger's calendar day.
                        int state = JobStateStorage.queryJobState(day, info.jobId);
                        if (state == JobStateStorage.JOB_STATE_NONE) {
                            TraceLogger.i("CommonJobScheduler", "execute " + info.toString());
                            r.run();
                        } else {
                            TraceLogger.w("CommonJobScheduler", "already finished " + info.toString() + ", skip it.");
                        }
                    } finally {
                        //finally中记录状态,所以允许用户任务抛异常.
                        JobStateStorage.putJobState(info, JobStateStorage.JOB_STATE_FINISHED);
                    }
                }
            }
        }
        // After the pass, the registry is checked again and the timer, alarm and platform job are
        // re-armed for the earliest job still pending. If none remains, nothing new is armed.
        JobRegistry.checkForJob();
        scheduleNextStaticTrigger();
    }

    /**
     * Drops the job and records it as expired under the day of its trigger time.
     */
    private void removeExpiredJob(JobInfo info) {
        TraceLogger.i("CommonJobScheduler", "find expired job " + info.jobId + ", remove it.");
        jobInfos.remove(info.jobId);
        JobStateStorage.putJobState(info, JobStateStorage.JOB_STATE_EXPIRED);
    }

    /**
     * Finds the earliest trigger among non-expired jobs, with past triggers clamped to now, and
     * the deadline slack for the platform job. trustableDelay comes from the first job seen and is
     * lowered only when a later job ties on the same trigger. Example: A at now+10s with 60s and B
     * at now+10s with 30s gives earliest now+10s and slack 30s.
     */
    private void scheduleNextStaticTrigger() {
        // An empty map returns without cancelling anything already armed; a later trigger then
        // finds nothing to run.
        if (jobInfos.isEmpty()) {
            return;
        }
        long current = System.currentTimeMillis();
        Collection<JobInfo> all = jobInfos.values();
        long earliest = -1;
        long trustableDelay = -1;
        for (JobInfo info : all) {
            if (info.isExpired(current)) {
                continue;
            }
            // A trigger time in the past becomes now, which makes the delay 0 and the run
            // immediate.
            long trigger = Math.max(info.triggerAtMillis, current);
            if (earliest == -1) {
                earliest = trigger;
                trustableDelay = info.maxExecutionDelayMillis;
            } else if (earliest == trigger && info.maxExecutionDelayMillis < trustableDelay) {
                trustableDelay = info.maxExecutionDelayMillis;
            } else {
                earliest = Math.min(earliest, trigger);
            }
        }
        // earliest stays -1 when every job is expired, and then nothing is armed.
        if (earliest != -1) {
            scheduleStaticJob(current, earliest, trustableDelay);
        }
    }

    private void scheduleDynamicJob(final int jobId, long triggerAtMillis, String runnableClassName) {
        long current = System.currentTimeMillis();
        // Example: jobId 7 scheduled at 1000 ms gives "7-1000". Each call gets a new id, so a
        // reschedule can run even after the previous one has run.
        String uniqueJobId = jobId + "-" + current;
        final Bundle extraParams = new Bundle();
        extraParams.putString(KEY_UNIQUE_JOB_ID, uniqueJobId);
        extraParams.putInt(KEY_JOB_ID, jobId);
        extraParams.putInt(KEY_IS_DYNAMIC_JOB, 1);
        extraParams.putString(KEY_RUNNABLE_CLASS_NAME, runnableClassName);
        long delay = triggerAtMillis - current;
        // Cancels the earlier timer for this jobId so that a reschedule replaces it instead of
        // adding a second one.
        synchronized (dynamicTimers) {
            TimerTask task = dynamicTimers.get(jobId);
            if (task != null) {
                task.cancel();
            }
            dynamicTimers.put(jobId, AsyncTaskExecutor.getInstance().scheduleTimer(new Runnable() {
                @Override
                public void run() {
                    tryTriggerDynamicJob("Timer", extraParams);
                }
            }, "CommonJobScheduler-Timer", delay));
        }

        //alarm
        AlarmManager alarmManager = (AlarmManager) (ContextHolder.getContext().getSystemService(Context.ALARM_SERVICE));
        if (alarmManager != null) {
            Intent actionIntent = new Intent(JobTriggerReceiver.ACTION);
            // Limited to this app's package. The extras carry the dynamic Bundle, so the receiver
            // takes the dynamic path.
            actionIntent.setPackage(ContextHolder.getContext().getPackageName());
            actionIntent.putExtra(KEY_EXTRA_PARAMS, extraParams);
            // The request code is the base value plus jobId, giving each jobId its own
            // PendingIntent. Cancel-then-set replaces any earlier alarm for that jobId, and
            // FLAG_UPDATE_CURRENT puts in the new extras.
            PendingIntent intent4Alarm = PendingIntent.getBroadcast(ContextHolder.getContext(),
                    323332333 + jobId, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            try {
                alarmManager.cancel(intent4Alarm);
                // From API 19, set() may be delivered inexactly, so setExact is used there.
                if (Build.VERSION.SDK_INT >= 19) {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis,
                            PendingIntent.getBroadcast(ContextHolder.getContext(),
                                    323332333 + jobId, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                } else {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis,
                            PendingIntent.getBroadcast(ContextHolder.getContext(),
                                    323332333 + jobId, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                }
            } catch (Throwable t) {
                TraceLogger.w("CommonJobScheduler", t);
            }
        }

        //job
        if (Build.VERSION.SDK_INT >= 21) {
            // The same values are copied into a PersistableBundle because platform job extras must
            // be persistable. JobService turns them back into a Bundle.
            PersistableBundle extras = new PersistableBundle();
            extras.putString(KEY_UNIQUE_JOB_ID, uniqueJobId);
            extras.putInt(KEY_JOB_ID, jobId);
            extras.putInt(KEY_IS_DYNAMIC_JOB, 1);
            extras.putString(KEY_RUNNABLE_CLASS_NAME, runnableClassName);
            // Offset so that each dynamic jobId maps to its own platform job id. It is cancelled
            // first so that a reschedule replaces it.
            int realJobId = jobId + 123934781;
            android.app.job.JobInfo.Builder builder = new android.app.job.JobInfo.Builder(realJobId,
                    new ComponentName(ContextHolder.getContext().getPackageName(), JobService.class.getName()));
            final android.app.job.JobScheduler js = (android.app.job.JobScheduler) ContextHolder.getContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (js != null) {
                try {
                    js.cancel(realJobId);
                    // Persisted, with no network, charging or idle constraint. The job may start
                    // after delay and must start within five minutes after that.
                    js.schedule(builder
                                    .setPersisted(true)
                                    .setMinimumLatency(delay)
                                    .setOverrideDeadline(delay + TimeUnit.MINUTES.toMillis(5))
                                    .setRequiredNetworkType(android.app.job.JobInfo.NETWORK_TYPE_NONE)
                                    .setRequiresCharging(false)
                                    .setRequiresDeviceIdle(false)
                                    .setExtras(extras)
                                    .build());
                } catch (Throwable t) {
                    TraceLogger.w("CommonJobScheduler", t);
                }
            }
        }
    }

    private void scheduleStaticJob(long current, long triggerAtMillis, long trustableDelay) {
        // The first call in the process resets JobService and JobTriggerReceiver to their manifest
        // default enabled state without killing the app. A failure is ignored and not retried,
        // because the flag is already set.
        if (!componentsEnabled) {
            componentsEnabled = true;
            Context context = ContextHolder.getContext();
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                try {
                    ComponentName componentName = new ComponentName(context.getPackageName(), JobService.class.getName());
                    pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);

                    componentName = new ComponentName(context.getPackageName(), JobTriggerReceiver.class.getName());
                    pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
                } catch (Throwable t) {
                    //ignore
                }
            }
        }
        long delay = triggerAtMillis - current;
        // A trigger that is already due runs on the executor at once, and no timer, alarm or
        // platform job is armed.
        if (delay <= 0) {
            AsyncTaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    tryTriggerStaticJob(JobSchedulerImpl.class.getName());
                }
            }, "CommonJobScheduler-Immediately");
            return;
        }
        // Replaces the previous static timer so that only the earliest trigger stays armed.
        synchronized (lock) {
            if (staticTimer != null) {
                staticTimer.cancel();
            }
            staticTimer = AsyncTaskExecutor.getInstance().scheduleTimer(new Runnable() {
                @Override
                public void run() {
                    tryTriggerStaticJob("Timer");
                }
            }, "CommonJobScheduler-Timer", delay);
        }

        //alarm
        AlarmManager alarmManager = (AlarmManager) (ContextHolder.getContext().getSystemService(Context.ALARM_SERVICE));
        if (alarmManager != null) {
            // No extras are attached and the request code is fixed, so one alarm serves all static
            // jobs and the receiver, finding no dynamic flag, runs the static pass.
            Intent actionIntent = new Intent(JobTriggerReceiver.ACTION);
            actionIntent.setPackage(ContextHolder.getContext().getPackageName());
            PendingIntent intent4Alarm = PendingIntent.getBroadcast(ContextHolder.getContext(),
                    323332333, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            try {
                alarmManager.cancel(intent4Alarm);
                if (Build.VERSION.SDK_INT >= 19) {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis,
                            PendingIntent.getBroadcast(ContextHolder.getContext(),
                                    323332333, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                } else {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis,
                            PendingIntent.getBroadcast(ContextHolder.getContext(),
                                    323332333, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                }
            } catch (Throwable t) {
                TraceLogger.w("CommonJobScheduler", t);
            }
        }

        //job
        if (Build.VERSION.SDK_INT >= 21) {
            // The fixed JOB_ID without extras makes JobService read 0 for the dynamic flag and run
            // the static pass.
            android.app.job.JobInfo.Builder builder = new android.app.job.JobInfo.Builder(JobService.JOB_ID,
                    new ComponentName(ContextHolder.getContext().getPackageName(), JobService.class.getName()));
            final android.app.job.JobScheduler js = (android.app.job.JobScheduler) ContextHolder.getContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (js != null) {
                try {
                    js.cancel(JobService.JOB_ID);
                    js.schedule(builder
                                    .setPersisted(true)
                                    .setMinimumLatency(delay)
                                    .setOverrideDeadline(delay + trustableDelay)
                                    .setRequiredNetworkType(android.app.job.JobInfo.NETWORK_TYPE_NONE)
                                    .setRequiresCharging(false)
                                    .setRequiresDeviceIdle(false)
                                    .build());
                } catch (Throwable t) {
                    TraceLogger.w("CommonJobScheduler", t);
                }
            }
        }
    }
}
