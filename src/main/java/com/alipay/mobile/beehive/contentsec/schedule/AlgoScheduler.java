/*
 * Runs a repeating timer on its own looper thread that decides when a frame-level detection
 * algorithm should run, and calls the listener on each tick. After start, one runnable fires one
 * second later and then reposts itself. Before each callback it recomputes the delay from three
 * inputs: the last hit result from setActivated, the min and max bounds from setConfig, and the
 * CPU reading from setStatisticsData. These setters write shared fields that the runnable reads on
 * the handler thread. stop removes the pending runnable, which ends the loop.
 */
package com.alipay.mobile.beehive.contentsec.schedule;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alipay.mobile.beehive.contentsec.config.ContentSecurityConfig;
import com.alipay.mobile.beehive.contentsec.utils.LogUtils;

import java.util.Map;

/**
 * 算法调度：对算法的执行时机进行帧级别的调控
 */
public class AlgoScheduler {

    /**
     * Called on the scheduler's handler thread for each tick that is not dropped for high CPU.
     */
    public interface IScheduleListener {
        void onSchedule();
    }

    /**
     * Dedicated looper thread started in the constructor; every scheduled tick runs on it, not on
     * the caller's thread.
     */
    private HandlerThread handlerThread;

    /**
     * 调度器
     */
    private Handler handler;

    /**
     * 调度间隔
     */
    private long nextInterval = 10000;


    /**
     * 是否放弃本次执行
     */
    private boolean abandon = false;

    /**
     * 上一次算法是否命中
     */
    private boolean isActivated;

    /**
     * 当前CPU百分比
     */
    private int cpuUsage = -1;

    /**
     * Supplies the interval bounds and the CPU ceiling; while it is null, adjustInterval skips
     * both clamping and CPU throttling, and nextInterval stays at its 10000 ms default.
     */
    private ContentSecurityConfig config;

    private IScheduleListener listener;

    /**
     * The thread starts at once, so the handler exists before start is called, but no tick runs
     * until start posts one.
     */
    public AlgoScheduler(IScheduleListener listener) {
        this.listener = listener;
        handlerThread = new HandlerThread("PornDetectorThread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only logs; the scheduling work is done with posted runnables, which are run
                // directly and never reach handleMessage.
                LogUtils.logDebug("AlgoScheduler", "handleMessage, msg=" + msg);
                super.handleMessage(msg);
            }
        };
    }

    public final void start() {
        LogUtils.logDebug("AlgoScheduler", "start");
        if (handler != null) {
            // Removing first keeps a single chain of ticks even if start is called twice; the
            // first tick comes one second later.
            handler.removeCallbacks(taskRunnable);
            handler.postDelayed(taskRunnable, 1000L);
        }
    }

    public final void stop() {
        LogUtils.logDebug("AlgoScheduler", "stop");
        if (handler != null) {
            handler.removeCallbacks(taskRunnable);
        }
    }

    private Runnable taskRunnable = new Runnable() {
        @Override
        public final void run() {
            // The delay is recomputed before the callback, so the hit result from the previous run
            // decides the wait after this tick; this call also decides whether this tick is
            // dropped.
            nextInterval = adjustInterval(nextInterval);

            LogUtils.logWarn("AlgoScheduler", "TaskRunnable Activated， nextInterval=" + nextInterval + ", mAbandon=" + abandon);
            // A tick dropped for high CPU still reposts below, so the loop keeps running and tries
            // again after the new interval.
            if (listener != null && !abandon){
                listener.onSchedule();
            }
            handler.postDelayed(taskRunnable, nextInterval);
        }
    };

    /**
     * Only an Integer under the key cpu-usage is taken; a null map, a missing key or another
     * numeric type such as Long leaves the previous reading in place.
     */
    public final void setStatisticsData(Map<String, Object> data){
        LogUtils.logDebug("AlgoScheduler", "setStatisticsData, data=" + data);
        if (data != null) {
            Object cpuUsageV = data.get("cpu-usage");
            if (cpuUsageV != null && cpuUsageV instanceof Integer) {
                cpuUsage = (int)cpuUsageV;
                LogUtils.logError("AlgoScheduler", "setStatisticsData, cpuUsage=" + cpuUsage);
            }
        }
    }

    public void setConfig(ContentSecurityConfig config) {
        this.config = config;
        LogUtils.logDebug("AlgoScheduler", "setConfig, mConfig=" + this.config);

        if (this.config != null) {
            // A new config also resets the running interval to its minimum, so adjustment restarts
            // from the fastest rate.
            nextInterval = config.captureMinInterval;
            LogUtils.logDebug("AlgoScheduler", "setConfig, mNextTaskInterval=" + nextInterval);
        }
    }

    /**
     * Read by the next adjustInterval: true shortens the following delay, false lengthens it.
     */
    public void setActivated(boolean activated) {
        LogUtils.logWarn("AlgoScheduler", "setActivated, isActivated=" + activated);
        isActivated = activated;
    }

    /**
     * 计算下一次算法执行的频率，以节省资源消耗
     *
     * @param currentInterval 当前的调度频率
     * @return 调整后的调度频率
     */
    private long adjustInterval(long currentInterval) {
        LogUtils.logDebug("AlgoScheduler", "adjustInterval, currentInterval=" + currentInterval);
        long newInterval;

        // 上一次帧算法有命中，新间隔-2~4秒；上一次帧算法没有命中，新间隔+1~4秒
        abandon = false;
        // abandon is cleared just above on every tick, so a dropped tick lasts only one round
        // unless the CPU reading is still too high.
        if (isActivated) {
            // Shortens by a random 2000 to 3999 ms; for example, 10000 becomes somewhere from 6001
            // to 8000. A result of zero or below keeps the old interval instead.
            newInterval = currentInterval - (int) (Math.random() * 2000 + 2000);
            if (newInterval <= 0) {
                newInterval = currentInterval;
            }
            LogUtils.logDebug("AlgoScheduler", "adjustInterval, last time activated, interval=" + newInterval);
        } else {
            // Grows by a random 1000 to 3999 ms, so repeated misses back off step by step.
            newInterval = currentInterval + (int) (Math.random() * 3000 + 1000);
            LogUtils.logDebug("AlgoScheduler", "adjustInterval, last time not activated, interval=" + newInterval);
        }

        // 最长和最短时间的限制
        if (config != null) {
            // Clamps to the configured range; the CPU step below runs after this clamp, so it can
            // push the result past the maximum, e.g. 30000 plus 80% gives 54000.
            if (newInterval > config.captureMaxInterval) {
                newInterval = config.captureMaxInterval;
            } else if (newInterval < config.captureMinInterval) {
                newInterval = config.captureMinInterval;
            }
        }
        LogUtils.logDebug("AlgoScheduler", "adjustInterval, after adjusted, interval=" + newInterval);

        // 调整CPU使用百分比
        LogUtils.logDebug("AlgoScheduler", "adjustInterval, mCpuUsage=" + cpuUsage + ", maxCpuPercent="
                + (config != null ? config.maxCpuPercent : null));
        // cpuUsage starts at -1, and a reading of 0 also skips this block, so throttling happens
        // only after a positive reading has arrived.
        if (cpuUsage > 0 && config != null) {
            // With maxCpuPercent 50 the tiers are: above 50 drops the tick, above 40 adds 80%,
            // above 30 adds 30%, above 15 adds 10%. For example, a reading of 45 turns 5000 into
            // 9000.
            if (cpuUsage > config.maxCpuPercent) {
                // 操过规定的百分比时，抛帧
                abandon = true;
                // Dropping leaves the interval unchanged; only the listener call is skipped.
                LogUtils.logDebug("AlgoScheduler", "adjustInterval, adjust by cpu, abandon frame");
            } else if (cpuUsage > (int) (config.maxCpuPercent * 0.8f)) {
                // 超过规定的80%百分比时，总间隔增加80%
                newInterval = newInterval + (int)(newInterval*0.8f);
                LogUtils.logDebug("AlgoScheduler", "adjustInterval, adjust by 80% cpu, interval=" + newInterval);
            } else if (cpuUsage > (int) (config.maxCpuPercent * 0.6f)) {
                // 超过规定的60%百分比时，总间隔增加30%
                newInterval = newInterval + (int)(newInterval*0.3f);
                LogUtils.logDebug("AlgoScheduler", "adjustInterval, adjust by 60% cpu, interval=" + newInterval);
            } else if (cpuUsage > (int) (config.maxCpuPercent * 0.3f)) {
                // 超过规定的30%百分比时，总间隔增加10%
                newInterval = newInterval + (int)(newInterval*0.1f);
                LogUtils.logDebug("AlgoScheduler", "adjustInterval, adjust by 30% cpu, interval=" + newInterval);
            }
        }

        LogUtils.logDebug("AlgoScheduler", "adjustInterval finished, interval=" + newInterval + ", abandon=" + abandon);
        return newInterval;
    }

}
