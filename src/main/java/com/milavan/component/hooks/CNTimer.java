/*
 * Runs periodic and one-off background work on one shared single-thread scheduler. schedule wraps
 * the task so that each tick runs it only while LifecycleManager reports the app in the
 * foreground, and it logs the duration. The wrapper catches the task's exceptions, because a
 * fixed-rate task whose run throws gets no further runs. asyncTask queues work on the same thread,
 * so it waits behind any timer task that is running.
 */
package com.milavan.component.hooks;

import android.util.Log;

import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CNTimer {
    public static final String TAG = "CNTimer";
    private static final ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();

    /**
     * @param period 间隔时间  毫秒
     */
    public static void schedule(long period, final TimerTask task) {
        try {
            // The first run comes after one full period, then one every period: with period 1000
            // the ticks fall at 1s, 2s, 3s and so on. Background ticks still fire but skip the
            // task, so the schedule is never paused.
            executorService.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    if (LifecycleManager.getInstance().isForeground()) {
                        long stime =System.currentTimeMillis();
                        Log.v(TAG, "timer start!");
                        // Only Exception is caught here, so an Error thrown by the task still ends
                        // the repeating schedule.
                        try {
                            task.run();
                            Log.v(TAG, "timer end:"+ (System.currentTimeMillis() -stime));
                        } catch (Exception e) {
                            Log.e(TAG, Log.getStackTraceString(e));
                        }
                    } else {
                        Log.v(TAG, "timer not start because in background!");
                    }
                }
            }, period, period, TimeUnit.MILLISECONDS);
        } catch (Exception ignored) {
        }
    }

    /**
     * @param runnable 异步任务
     */
    public static void asyncTask(Runnable runnable) {
        try {
            executorService.execute(runnable);
        } catch (Exception ignored) {
        }
    }
}
