package com.alipay.mobile.common.job;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.mobile.quinox.utils.ContextHolder;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class JobSchedulerImplTest {

    /** The job the scheduler creates by class name. */
    public static class CountingJob implements Runnable {
        static final AtomicInteger RUNS = new AtomicInteger();

        @Override
        public void run() {
            RUNS.incrementAndGet();
        }
    }

    private static void waitForRuns(int expected) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (CountingJob.RUNS.get() < expected && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Thread.sleep(200); // room for an unwanted second run
    }

    @Test
    public void dynamicJobRunsOnceWhenItsAlarmTriggers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.setContext(app); // as the app start does
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("job_scheduler_static_enable", true).commit();
        JobScheduler scheduler = JobScheduler.getInstance();
        scheduler.init();
        CountingJob.RUNS.set(0);

        scheduler.schedule(7, CountingJob.class.getName(), System.currentTimeMillis() + 600000);

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        PendingIntent operation = Shadows.shadowOf(alarms).getNextScheduledAlarm().operation;
        Intent trigger = Shadows.shadowOf(operation).getSavedIntent();
        assertEquals(JobTriggerReceiver.ACTION, trigger.getAction());
        android.app.job.JobScheduler system = (android.app.job.JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(7 + 123934781, system.getAllPendingJobs().get(0).getId());

        new JobTriggerReceiver().onReceive(app, trigger);
        waitForRuns(1);
        assertEquals(1, CountingJob.RUNS.get());
        // the same trigger delivered again (alarm and job service both fire) does not run it twice
        new JobTriggerReceiver().onReceive(app, trigger);
        waitForRuns(2);
        assertEquals(1, CountingJob.RUNS.get());
    }

    @Test
    public void withSwitchOffNothingIsScheduled() {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.setContext(app); // as the app start does
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("job_scheduler_static_enable", false).commit();
        JobScheduler scheduler = JobScheduler.getInstance();
        scheduler.init();

        scheduler.schedule(8, CountingJob.class.getName(), System.currentTimeMillis() + 600000);

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertTrue(Shadows.shadowOf(alarms).getScheduledAlarms().isEmpty());
    }
}
