/*
 * Watches the main looper's message dispatches to decide when to call Captain.go. It registers
 * itself as a Printer on a logger found by reflection, so each dispatch's begin and end lines
 * become a MetaData record, and it hands the records to a background HandlerThread. That thread
 * runs checkTask every 100 ms, which measures how much of the time the looper sat idle between
 * messages, over a short window of 3 records and a long window of 5. After 200 checks in a row
 * without a successful go call the trigger pauses and uploads a report, and restartIfNeed resumes
 * it. The running and paused flags change under the Captain class lock.
 */
package com.alipay.mobile.framework.captain;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Printer;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.aop.AopIgnore;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

public class CaptainTrigger implements Printer {

    public static boolean sAfterLaunchStartup = false;

    /**
     * In this class running is only ever set to true; stopping sets paused instead, and both the
     * loop and println check that flag.
     */
    private static volatile boolean running;
    private static volatile boolean paused;
    private static volatile boolean firstTouchReady;
    private static HandlerThread handlerThread;
    private static Handler triggerHandler;
    private static long startTimeMs;
    /**
     * Stays 0 until the first dispatch begins, which makes println ignore an end line seen before
     * any start line.
     */
    private long messageStartTime;

    private static final long checkIntervalMs = TimeUnit.MILLISECONDS.toMillis(100);
    private static CaptainTrigger instance = new CaptainTrigger();

    /**
     * Both windows and lastMetaData are touched only on the trigger thread, by the posted record
     * task and by checkTask, so they need no lock.
     */
    private Queue<MetaData> shortWindow = new LimitedQueue<>(3);
    private Queue<MetaData> longWindow = new LimitedQueue<>(5);
    private MetaData lastMetaData;
    private int unsatisfiedCount;

    private CaptainTrigger() {

    }

    public static void start() {
        // Only the main process runs the trigger, and the running check under the lock turns
        // repeated calls into no-ops.
        if (!LoggerFactory.getProcessInfo().isMainProcess()) return;
        synchronized (Captain.class) {
            if (running) return;
            running = true;
            paused = false;
        }
        sAfterLaunchStartup = true;
        startTimeMs = SystemClock.uptimeMillis();
        LoggerFactory.getTraceLogger().info("CaptainX", "Captain Trigger start!");
        instance.registerLogger();
        startLoop();
    }

    private static void startLoop() {
        synchronized (CaptainTrigger.class) {
            // The thread and handler are created once and then reused by every restartIfNeed.
            if (handlerThread == null) {
                handlerThread = new HandlerThread("Captain_trigger_loop");
                handlerThread.start();
            }
            if (triggerHandler == null) {
                triggerHandler = new CaptainHandler(handlerThread.getLooper());
            }
        }
        LoggerFactory.getTraceLogger().info("CaptainX", "Captain start loop");
        Captain.go(1);
        triggerHandler.post(instance.checkTask);
    }

    public static void restartIfNeed() {
        synchronized (Captain.class) {
            if (!running) return;
            if (!paused) return;
            paused = false;
            startTimeMs = SystemClock.uptimeMillis();
        }
        LoggerFactory.getTraceLogger().info("CaptainX", "Captain Trigger restart");
        startLoop();
    }

    private void stop() {
        synchronized (Captain.class) {
            if (!running) return;
            paused = true;
        }
        LoggerFactory.getTraceLogger().info("CaptainX", "Captain Trigger stop!");
        Captain.uploadReport();
    }

    private Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            evaluate();
            // 200 consecutive unsatisfied checks at 100 ms apart is about 20 seconds without a
            // successful go call. Once stop sets paused, the task is no longer reposted.
            if (unsatisfiedCount == 200) stop();
            if (running && !paused) {
                triggerHandler.postDelayed(checkTask, checkIntervalMs);
            }
        }
    };

    @Override
    public void println(String x) {
        if (!running) return;
        if (paused) return;
        if (TextUtils.isEmpty(x)) return;
        // Looper logging prints a line starting with ">" before dispatching a message and one
        // starting with "<" after it, so each pair brackets one message's run time.
        if (x.startsWith(">")) {
            messageStartTime = System.currentTimeMillis();
        } else if (x.startsWith("<")) {
            if (messageStartTime == 0) return;
            final long start = messageStartTime;
            final long now = System.currentTimeMillis();
            Handler handler = triggerHandler;
            if (handler == null) return;
            // The record is built from values captured here, but it is added to the windows on the
            // trigger thread, which keeps every window and chain update on one thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    MetaData metaData = new MetaData(start, now);
                    shortWindow.add(metaData);
                    longWindow.add(metaData);
                    // Links the records so calculate can read the next message's start time and
                    // derive the idle gap.
                    if (lastMetaData != null) {
                        lastMetaData.next = metaData;
                    }
                    lastMetaData = metaData;
                }
            });
        }
    }

    private void evaluate() {
        try {
            // The short window is checked first. A go call that returns false falls through to the
            // long window, and the count rises only when neither fires.
            if (exceedsRatio(shortWindow, 3, 0.5f) &&
                    Captain.go(2)) {
                unsatisfiedCount = 0;
            } else if (exceedsRatio(longWindow, 5, 0.8f) &&
                    Captain.go(3)) {
                unsatisfiedCount = 0;
            } else {
                unsatisfiedCount++;
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("CaptainX", "trigger fail", e);
        }
    }

    /**
     * Compares the idle share of the window with ratio. Example: three records of 10 ms each with
     * gaps of 40, 40 and 0 give 80 / (30 + 80) ≈ 0.73, which is above 0.5. The newest record has
     * no next yet, so its interval is 0, and fewer than base records always returns false.
     */
    private boolean exceedsRatio(Queue<MetaData> queue, int base, float ratio) {
        int size = queue.size();
        if (size < base) return false;
        List<MetaData> list = new ArrayList<>(queue);
        // Recomputed on every check because a next record may have been linked since the previous
        // check.
        for (MetaData metaData : list) metaData.calculate();
        double runDuration = 0;
        double interval = 0;
        for (MetaData metaData : list) {
            runDuration += metaData.duration;
            interval += metaData.interval;
        }
        return (interval / (runDuration + interval)) > ratio;
    }

    private void registerLogger() {
        try {
            // If this lookup fails, only an error is logged and no records are ever produced, so
            // checkTask keeps counting until the trigger pauses.
            loggerClass = Class.forName("com.alipay.android.phone.mobilesdk.apm.base.MainLooperLogger");
            loggerInstance = loggerClass.getDeclaredMethod("getInstance").invoke(null);
            loggerClass.getDeclaredMethod("addMessageLogging", Printer.class).invoke(loggerInstance, this);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("CaptainX", "addMessageLogging fail", t);
        }
    }

    /**
     * add removes from the head until the size is back within capacity, so the queue holds only
     * the newest entries.
     */
    private class LimitedQueue<E> extends LinkedList<E> {
        private int capacity;

        LimitedQueue(int capacity) {
            this.capacity = capacity;
        }

        @Override
        public boolean add(E e) {
            boolean r = super.add(e);
            while (r && size() > capacity) {
                super.remove();
            }
            return r;
        }
    }

    private static class MetaData {
        final long startTimestamp;
        final long stopTimestamp;
        long duration;
        long interval;
        MetaData next;

        MetaData(long start, long stop) {
            startTimestamp = start;
            stopTimestamp = stop;
        }

        void calculate() {
            duration = stopTimestamp - startTimestamp;
            if (next != null) {
                interval = next.startTimestamp - stopTimestamp;
            }
        }
    }

    public static void setFirstTouchReady() {
        firstTouchReady = true;
    }

    static boolean isFirstTouchReady() {
        return firstTouchReady;
    }

    static long getStartTime() {
        return startTimeMs;
    }

    static boolean isStart() {
        return running;
    }

    static Class<?> loggerClass;
    static Object loggerInstance;

    private static class CaptainHandler extends Handler implements AopIgnore {
        CaptainHandler(Looper looper) {
            super(looper);
        }
    }
}
