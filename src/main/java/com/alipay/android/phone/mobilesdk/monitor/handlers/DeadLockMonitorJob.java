/*
 * Detects thread-pool starvation or deadlock by timing how long each monitored executor takes to
 * start a probe task. On each timer tick, doJob submits a MonitorTask to every executor in the
 * monitor context, and each task arms a ThreadWatcher on the timer thread with a 5 s delay. If the
 * watcher fires before the task starts, or the task starts 5 s or more after submission, the
 * pool's timeout count goes up and checkDeadLock dumps all thread stacks once. The taskRunning
 * flag, driven by the task-control listener, suppresses probes and reports while that listener's
 * task runs. stop() ends the job and reports the per-pool counters.
 */
package com.alipay.android.phone.mobilesdk.monitor.handlers;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.alipay.android.phone.mobilesdk.apm.util.APMTimer;
import com.alipay.android.phone.mobilesdk.apm.util.APMTimerJob;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.api.ClientMonitorAgent;
import com.alipay.mobile.monitor.api.MonitorFactory.MonitorContext;
import com.alipay.mobile.monitor.api.MonitorFactory;
import com.alipay.mobile.monitor.tools.HandlerThreadFactory;
import com.alipay.mobile.monitor.util.MonitorUtils;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @brief 死锁检测，线程池数量监控
 */
public class DeadLockMonitorJob extends APMTimerJob {
    private final static String LOGTAG = "DeadLockMonitor";

    /**
     * 超时时长 5s
     */
    private final static long timeoutMillis = TimeUnit.SECONDS.toMillis(5);

    /**
     * 是否正在执行唯一化后台任务
     */
    private volatile boolean taskRunning;

    /**
     * 任务是否停止
     */
    private boolean stopped;

    /**
     * 是否已检测到死锁，只处理一次
     */
    private boolean reported;

    /**
     * 各线程池的超时次数和提交次数
     */
    private Map<String, Pair<AtomicInteger, AtomicInteger>> startTimes = new ConcurrentHashMap<>();

    /**
     * Registers the listener that toggles taskRunning; probes built while it is true are
     * cancelled, and checkDeadLock skips reporting while it is true.
     */
    public DeadLockMonitorJob() {
        MonitorContext monitorContext = MonitorFactory.getMonitorContext();
        monitorContext.setTaskControlListener(new MonitorContext.ITaskControlListener() {
            @Override
            public void onStart(Object key) {
                synchronized (this) {
                    taskRunning = true;
                }
            }

            @Override
            public void onEnd(Object key) {
                synchronized (this) {
                    taskRunning = false;
                }
            }
        });
    }

    @Override
    protected void doJob() {
        try {
            // The stop check shares the job lock with stop(), so no new probes are submitted once
            // stop() has finished its locked block.
            synchronized (DeadLockMonitorJob.this) {
                if (stopped) {
                    return;
                }
            }
            MonitorContext monitorContext = MonitorFactory.getMonitorContext();
            final Map<Object, Executor> monitorThreadPoolExecutors = monitorContext.getMonitorThreadPoolExecutors();
            // Null or empty maps and null entries, keys or executors are skipped, so a tick with
            // no registered pools does nothing.
            if (monitorThreadPoolExecutors != null && !monitorThreadPoolExecutors.isEmpty()) {
                for (Map.Entry<Object, Executor> entry : monitorThreadPoolExecutors.entrySet()) {
                    if (entry == null) {
                        continue;
                    }
                    final Object key = entry.getKey();
                    final Executor value = entry.getValue();
                    if (key == null || value == null) {
                        continue;
                    }
                    // The start time is taken at submission, so the time a probe waits in the
                    // executor's queue counts toward the 5 s limit.
                    synchronized (DeadLockMonitorJob.this) {
                        value.execute(new MonitorTask(key, taskRunning, SystemClock.uptimeMillis()));
                    }
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(LOGTAG, e);
        }
    }

    /**
     * A one-shot probe for one executor; its constructor arms the watcher and its run() disarms
     * it, so the two race against the 5 s delay.
     */
    private final class MonitorTask implements Runnable {
        private ThreadWatcher watcher;

        private Object key;

        /**
         * 任务开始和结束的时间戳
         */
        private long startTime, endTime;

        /**
         * 任务是否取消（创建时正有唯一化后台任务在执行）
         */
        private boolean cancelled;

        public MonitorTask(Object key, boolean taskRunning, long startTime) {
            // A cancelled probe arms no watcher and is not counted in startTimes, so run() returns
            // at once.
            if (taskRunning) {
                cancelled = true;
                return;
            }

            this.key = key;

            this.startTime = startTime;

            watcher = new ThreadWatcher(key);
            // Counters are keyed by key.toString(), so executors whose keys print the same share
            // one pair: first is timeouts, second is submissions, and a new pair starts at 0
            // timeouts and 1 submission.
            Pair<AtomicInteger, AtomicInteger> pair = startTimes.get(key.toString());
            if (pair == null) {
                AtomicInteger sCount = new AtomicInteger(0);
                AtomicInteger tCount = new AtomicInteger(1);
                pair = new Pair<>(sCount, tCount);
                // 记录提交次数
                startTimes.put(key.toString(), pair);
            } else {
                // 记录提交次数
                pair.second.incrementAndGet();
            }
            HandlerThreadFactory.getTimerThreadHandler().postDelayed(watcher, timeoutMillis);
        }

        @Override
        public void run() {
            try {
                if (cancelled) {
                    return;
                }
                // The watcher already fired and reported, so this late start only adds to the
                // timeout count.
                if (watcher.isTimedOut()) {
                    Pair<AtomicInteger, AtomicInteger> pair = startTimes.get(key.toString());
                    pair.first.incrementAndGet();
                    return;
                }
                watcher.cancel();
                endTime = SystemClock.uptimeMillis();
                HandlerThreadFactory.getTimerThreadHandler().removeCallbacks(watcher);
                // Covers a late start that beat the watcher to the timer thread: for example,
                // submission at 1000 ms and start at 6200 ms gives 5200 ≥ 5000, so it counts as a
                // timeout and is checked as well.
                if (endTime - startTime < timeoutMillis) {
                    return;
                }
                Pair<AtomicInteger, AtomicInteger> pair = startTimes.get(key.toString());
                pair.first.incrementAndGet();
                checkDeadLock(key);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(LOGTAG, e);
            }
        }

        /**
         * Runs on the timer-thread handler; reaching run() uncancelled means the probe has not
         * started within timeoutMillis.
         */
        private final class ThreadWatcher implements Runnable {
            private volatile boolean cancelled;
            private volatile boolean timedOut;

            private Object key;

            public ThreadWatcher(Object key) {
                this.key = key;
            }

            public void cancel() {
                cancelled = true;
            }

            public boolean isTimedOut() {
                return timedOut;
            }

            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                // timedOut is set before the report so the probe, when it finally runs, counts the
                // timeout instead of cancelling.
                timedOut = true;
                checkDeadLock(key);

            }
        }
    }

    /**
     * Stops probing and, when the remote config value is "yes", publishes each pool's timeout and
     * submission counts as one linked ext param.
     */
    public final void stop() {
        synchronized (DeadLockMonitorJob.this) {
            stopped = true;
            APMTimer.getInstance().unregister(DeadLockMonitorJob.this);
            MonitorFactory.getMonitorContext().removeTaskControlListener();
        }
        // Snapshot so the report is built from a stable map while probes still running may update
        // the live one.
        Map<String, Pair<AtomicInteger, AtomicInteger>> copy = new HashMap<>(startTimes);
        if ("yes".equals(TianyanLoggingStatus.getConfigValueByKey("monitor_report_thread_pool_starvation", ""))) {
            if (!copy.isEmpty()) {
                StringBuilder buffer = new StringBuilder();
                Set<Map.Entry<String, Pair<AtomicInteger, AtomicInteger>>> entrySet = copy.entrySet();
                for (Map.Entry<String, Pair<AtomicInteger, AtomicInteger>> entry : entrySet) {
                    String key = entry.getKey();
                    Pair<AtomicInteger, AtomicInteger> value = entry.getValue();
                    // Each entry is written as key<timeouts<submissions>; pool A with 1 of 3 and B
                    // with 0 of 2 gives A<1<3>B<0<2>, in HashMap order.
                    buffer.append(key).append('<').append(value.first).append('<').append(value.second).append('>');
                }
                // Drops the final '>', so the example becomes A<1<3>B<0<2; the isEmpty check above
                // keeps this from running on an empty buffer.
                buffer.deleteCharAt(buffer.length() - 1);
                String string = buffer.toString();
                ClientMonitorAgent.putLinkedExtParam("StarvationMonitor", string);
                LoggerFactory.getTraceLogger().info(LOGTAG, string);
            }
        }
    }

    /**
     * Reports at most once per job: the flag checks and the reported flag are set under the job
     * lock, so concurrent callers from the watcher and the task cannot both report.
     */
    private void checkDeadLock(Object key) {
        try {
            synchronized (DeadLockMonitorJob.this) {
                if (reported) {
                    return;
                }
                if (stopped) {
                    return;
                }
                if (taskRunning) {
                    return;
                }
                reported = true;
                // The listener is removed once a report is claimed, so taskRunning no longer
                // changes after this.
                MonitorFactory.getMonitorContext().removeTaskControlListener();
            }
            // On API 29 and above, the one-time report is used up without capturing any stack
            // traces.
            if (Build.VERSION.SDK_INT >= 29){
                // Android Q 及以上不抓取线程堆栈
                return ;
            }
            String traces = MonitorUtils.obtainThreadsStackTrace()[0];
            if (!TextUtils.isEmpty(traces)) {
                LoggerFactory.getTraceLogger().warn(LOGTAG, "Processes("
                        + LoggerFactory.getProcessInfo().getProcessName()
                        + "), scheduleType(" + key.toString() + ") All Threads Traces: ###" + traces);
                // The stack dump is always written to the trace log; the business report is sent
                // only when the config value is "true".
                if ("true".equals(TianyanLoggingStatus.getConfigValueByKey("monitor_report_thread_pool_dead_lock", ""))) {
                    Map<String, String> content = new HashMap<>();
                    content.put("stackFrame", traces);
                    LoggerFactory.getMonitorLogger().mtBizReport("BIZ_APM", "DEAD_LOCK", key.toString(), content);
                }
            } else {
                LoggerFactory.getTraceLogger().error(LOGTAG, "dead lock error, but MonitorUtils.obtainThreadsStackTrace() returns null");
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(LOGTAG, e);
        }
    }

}
