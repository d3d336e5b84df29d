/*
 * Runs periodic and one-shot monitor tasks from a single poll Runnable that is posted every 100 ms
 * on the shared timer thread handler. Callers register tasks with register(), and optionally ANR
 * time-outers with registerAnrTimeOuter(), then call start(). Each poll copies every time-outer's
 * start timestamp, runs the periodic tasks that are due, fires the armed one-shot tasks, and
 * reposts itself until stop() clears the running flag. All state is static and shared
 * process-wide, so one stop() halts polling for every registered task.
 */
package com.alipay.android.phone.mobilesdk.apm.anr.monitor;

import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.tools.HandlerThreadFactory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Polls the registered monitor tasks every 100 ms on the timer thread handler
 * and runs those whose interval has elapsed.
 */
public class BasePoster {
    /**
     * Timing for one task: the interval in milliseconds and the elapsedRealtime of its last
     * trigger or arming; for one-shot tasks, -1 marks the task as disarmed.
     */
    static class TimeRecord {
        long interval;
        long lastTrigTime;

        TimeRecord(long interval, long lastTrigTime) {
            this.interval = interval;
            this.lastTrigTime = lastTrigTime;
        }
    }

    /** all tasks */
    private static Map<Runnable, TimeRecord> normalTasks  = new HashMap<Runnable, TimeRecord>();
    /**
     * Tasks that fire at most once per arming; start() re-arms them after they fire.
     */
    private static Map<Runnable, TimeRecord> oneShotTasks = new HashMap<Runnable, TimeRecord>();

    private static Set<ANRTimeOuter>         timeOuters   = new HashSet<ANRTimeOuter>();

    /** poll state */
    private static boolean                   scheduled    = false;
    /**
     * Cached preference flag; null means the preference has not been read yet.
     */
    private static Boolean                   enabled      = null;
    /**
     * Read by the poll task after each pass to decide whether to repost itself.
     */
    private static AtomicBoolean             running      = new AtomicBoolean(false);

    private static Runnable pollTask     = new Runnable() {
		@Override
		public final void run() {
            try {
                for (ANRTimeOuter outer : timeOuters) {
                    outer.mToUseStartTimestamp = outer.mStartTimestamp;
                }

                long now = SystemClock.elapsedRealtime();
                for (Map.Entry<Runnable, TimeRecord> entry : normalTasks.entrySet()) {
                    // The per-task try keeps one throwing task from skipping the rest of the pass.
                    try {
                        TimeRecord record = entry.getValue();
                        // The check is strictly greater than the interval and is made only every
                        // 100 ms. With interval 5000, last 1000 and now 6050, the difference is
                        // 5050 > 5000, so the task runs and lastTrigTime becomes 6050; a task can
                        // fire up to one poll period late.
                        if (Math.abs(now - record.lastTrigTime) > record.interval) {
                            record.lastTrigTime = now;
                            entry.getKey().run();
                        }
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().warn("MonitorBasePoster", e);
                    }
                }

                // one-shot tasks are disarmed (-1) after firing until the next start()
                for (Map.Entry<Runnable, TimeRecord> entry : oneShotTasks.entrySet()) {
                    try {
                        TimeRecord record = entry.getValue();
                        // lastTrigTime > 0 skips disarmed entries (-1), so each arming fires at
                        // most once.
                        if (record.lastTrigTime > 0 && Math.abs(now - record.lastTrigTime) > record.interval) {
                            record.lastTrigTime = -1;
                            entry.getKey().run();
                        }
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().warn("MonitorBasePoster", e);
                    }
                }

            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().warn("MonitorBasePoster", e);
            }

            // repost while running
            if (running.get()) {
                // Forced reschedule, because scheduled is still true from the previous post.
                schedulePoll(true);
            }
        }
	};
 
    /**
     * If enable post delayed message for monitor tasks
     */
    public static boolean isEnable() {
        if (enabled == null) {
            synchronized (BasePoster.class) {
                if (enabled == null) {
                    try {
                        // A missing key defaults to true. Any failure while reading disables the
                        // poster for the life of the process, because false is then cached.
                        enabled = PreferenceManager.getDefaultSharedPreferences(LoggerFactory.getLogContext().getApplicationContext()).getBoolean("ig_monitor_enable_baseposter", true);
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().warn("MonitorBasePoster", e);
                        enabled = false;
                    }
                }
            }
        }
        return enabled;
    }

    /**
     * register a task with interval (millisecond)
     */
    public static synchronized void register(Runnable task, long interval, boolean once) {
        if (once) {
            // Timing starts at registration, but start() resets it if the poster is not yet
            // running.
            oneShotTasks.put(task, new TimeRecord(interval, SystemClock.elapsedRealtime()));
        } else {
            normalTasks.put(task, new TimeRecord(interval, SystemClock.elapsedRealtime()));
        }
    }

    public static synchronized void registerAnrTimeOuter(ANRTimeOuter timeOuter) {
        timeOuters.add(timeOuter);
    }

    /**
     * start the poster <br>
     */
    public static synchronized void start() {
        // A second start() while running never resets normal intervals or pending one-shot tasks;
        // it only re-arms one-shot tasks that already fired.
        if (running.get()) {
            long armTime = SystemClock.elapsedRealtime();
            for (TimeRecord record : oneShotTasks.values()) {
                if (record.lastTrigTime < 0) {
                    record.lastTrigTime = armTime;
                }
            }
            return;
        }
        running.set(true);

        // On a first start, every task's timer restarts from now, so intervals count from start()
        // rather than from register().
        long now = SystemClock.elapsedRealtime();
        for (Map.Entry<Runnable, TimeRecord> entry : normalTasks.entrySet()) {
            entry.getValue().lastTrigTime = now;
        }
        for (Map.Entry<Runnable, TimeRecord> entry : oneShotTasks.entrySet()) {
            entry.getValue().lastTrigTime = now;
        }

        // Not forced: it posts only if no poll is already marked as scheduled.
        schedulePoll(false);
    }

    /**
     * Stop entire poster
     */
    public static synchronized void stop() {
        if (!running.get()) {
            return;
        }
        // Clearing running before removing callbacks keeps a poll that is mid-run from reposting
        // itself.
        running.set(false);

        cancelPoll();
    }

    /**
     * Schedule if force or we are not already scheduled.
     *
     * @param mandatory reschedule even if already scheduled
     */
    private static synchronized void schedulePoll(boolean mandatory) {
        try {
            if (mandatory || !scheduled) {
                scheduled = true;
                // Removing first keeps at most one pending pollTask on the handler.
                HandlerThreadFactory.getTimerThreadHandler().removeCallbacks(pollTask);
                HandlerThreadFactory.getTimerThreadHandler().postDelayed(pollTask, 100);
            }
        } catch (IllegalMonitorStateException e) {
            LoggerFactory.getTraceLogger().warn("BasePoster", e);
        } catch (IllegalStateException e) {
            LoggerFactory.getTraceLogger().warn("BasePoster", e);
        }
    }

    /** Cancel the already scheduled polling. */
    private static synchronized void cancelPoll() {
        try {
            // Only a scheduled poll is removed; scheduled is reset so the next start() posts
            // again.
            if (scheduled) {
                scheduled = false;
                HandlerThreadFactory.getTimerThreadHandler().removeCallbacks(pollTask);
            }
        } catch (IllegalMonitorStateException e) {
            LoggerFactory.getTraceLogger().warn("BasePoster", e);
        }
    }
}
