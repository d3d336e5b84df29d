/*
 * Tracks in-flight calls against a time limit, using a shared list guarded by its own monitor.
 * addTimer stamps a start time and listener into the list and posts the daemon runnable on the
 * timer-thread handler. removeTimer takes the entry back out and returns how long it had been
 * running. The runnable fires onTimeout for entries older than outOfTime, drops them, and re-posts
 * itself while live entries remain. Posts are throttled through lastDaemonTime, so each addTimer
 * must be paired with a removeTimer on the same listener instance.
 */
package com.alipay.mobile.monitor.ipc.daemon;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.ipc.config.IpcMonitorConfig;
import com.alipay.mobile.monitor.tools.HandlerThreadFactory;

import java.util.ArrayList;
import java.util.List;

public class IpcMonitorDaemon {

    /**
     * Timer used to monitor time consuming
     */
    public static class Timer {
        /**
         * start time
         */
        public long startTime;

        /**
         * callback listener
         */
        public TimeLimitExceededListener listener;

        /**
         * Constructor
         * @param startTime start time
         * @param listener callback listener
         */
        public Timer(long startTime, TimeLimitExceededListener listener) {
            this.startTime = startTime;
            this.listener = listener;
        }
    }

    /**
     * Callback invoked when a monitored call exceeds the time limit
     */
    public interface TimeLimitExceededListener {
        /**
         * when time out,callback
         */
        void onTimeout();
    }

    /**
     * queue that record timer task
     */
    private static final List<Timer> timers = new ArrayList<>();

    /**
     * task for daemon
     */
    private static final Runnable daemonRunnable = new Runnable() {

        @Override
        public final void run() {
            // Taken once before the lock, so every entry in this pass is compared against the same
            // moment.
            long tick = System.currentTimeMillis();
            synchronized (timers) {
                for (int i = 0; i < timers.size(); i++) {
                    Timer timer = timers.get(i);
                    // Example: outOfTime 2000, startTime 1000, tick 3500 gives 2500 > 2000, so
                    // this entry fires.
                    if (tick - timer.startTime > IpcMonitorConfig.getConfig().outOfTime) {
                        // Runs on the handler thread while the lock is held, so addTimer and
                        // removeTimer on other threads wait until the listener returns.
                        timer.listener.onTimeout();
                        timers.remove(timer);
                        // stay on the same index, the next timer has moved into it
                        i--;
                    } else if (System.currentTimeMillis() - lastDaemonTime > IpcMonitorConfig.getConfig().daemonCycle - 100) {
                        // Re-posts only when the last post is older than daemonCycle minus 100 ms.
                        // With a cycle of 1000 and a last post 950 ms ago, 950 > 900 and it
                        // re-posts. Only a still-live entry reaches this branch, so an empty or
                        // fully expired list ends the cycle until the next addTimer.
                        lastDaemonTime = System.currentTimeMillis();
                        HandlerThreadFactory.getTimerThreadHandler().postDelayed(daemonRunnable, IpcMonitorConfig.getConfig().daemonCycle);
                    }
                }
            }

        }
    };

    /**
     * last daemon start time
     */
    private static volatile long lastDaemonTime = -1;

    /**
     * Start timer
     * @param listener callback
     */
    public static void addTimer(TimeLimitExceededListener listener) {
        // Stamped before taking the lock, so the timer's start time includes any wait for the
        // lock.
        long begin = System.currentTimeMillis();

        long beforeLock = 0l;
        long afterLock = 0l;
        synchronized (timers) {
            beforeLock = System.currentTimeMillis();
            timers.add(new Timer(begin, listener));
            afterLock = System.currentTimeMillis();
        }
        // lastDaemonTime starts at -1, so the first call always posts. Later calls post only when
        // the previous post is at least daemonCycle minus 100 ms old.
        if (System.currentTimeMillis() - lastDaemonTime > IpcMonitorConfig.getConfig().daemonCycle - 100) {
            lastDaemonTime = System.currentTimeMillis();
            HandlerThreadFactory.getTimerThreadHandler().postDelayed(daemonRunnable, IpcMonitorConfig.getConfig().daemonCycle);
        }
        long end = System.currentTimeMillis();
        long totalCost = end - begin;
        // Logs a breakdown for slow calls. Example: begin 0, beforeLock 8, afterLock 9, end 12
        // logs "8, 1, 3, total:12".
        if (totalCost > 10) {
            long lockWaitCost = beforeLock - begin;
            long lockHoldCost = afterLock - beforeLock;
            long scheduleCost = end - afterLock;
            LoggerFactory.getTraceLogger().warn("IpcMonitor.IpcMonitorDaemon", "addTimer performance:" + lockWaitCost + ", " + lockHoldCost + ", " + scheduleCost + ", total:" + totalCost);
        }
    }

    /**
     * Delete timer
     * @param listener callback
     * @return execute cost time
     */
    public static long removeTimer(TimeLimitExceededListener listener) {
        // Matches by reference and removes only the first matching entry.
        synchronized (timers) {
            for (int i = 0; i < timers.size(); i++) {
                Timer timer = timers.get(i);
                if (listener == timer.listener) {
                    long cost = System.currentTimeMillis() - timer.startTime;
                    timers.remove(timer);
                    return cost;
                }
            }
        }
        // Returned when no entry matches, for instance when the daemon has already fired and
        // dropped this listener. Callers receive it as the cost.
        return Integer.MAX_VALUE;
    }
}
