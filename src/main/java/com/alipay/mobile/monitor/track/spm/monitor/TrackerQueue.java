/*
 * Buffers trackers in one PriorityBlockingQueue that a fixed set of dispatcher threads share, and
 * every dispatcher is built around that same queue. start() creates and starts the dispatchers,
 * and stop() asks the existing ones to quit. On API level 19 a gray-scale switch can drop the
 * threads entirely. In that case add() commits each tracker on the calling thread and nothing is
 * queued.
 */
package com.alipay.mobile.monitor.track.spm.monitor;

import android.os.Build;

import com.alipay.mobile.common.logging.util.config.GrayScaleUtils;
import com.alipay.mobile.monitor.track.spm.SpmLogCator;
import com.alipay.mobile.monitor.track.spm.monitor.tracker.BaseTracker;

import java.util.concurrent.PriorityBlockingQueue;

/**
 * Tracker 队列：通过Queue进行任务缓存后，由多个分发线程进行输出。
 */
public class TrackerQueue {

    private final PriorityBlockingQueue<BaseTracker> trackerQueue = new PriorityBlockingQueue<>();
    private TrackerDispatcher[] dispatchers; // 分发线程池
    private boolean isKitKat;                // 是否Kitkat版本
    private boolean dispatcherDisabled;      // 禁止使用 TrackerDispatcher, 而是在当前线程输出log

    /**
     * 队列构造函数
     * @param maxCount  分发线程数，若不大于0，则默认为5
     */
    public TrackerQueue(int maxCount) {
        int count = maxCount;
        if (maxCount <= 0) {
            count = 5;
        }
        // Only exactly API level 19 consults the switch; every other level keeps count
        // dispatchers.
        isKitKat = Build.VERSION.SDK_INT == 19;
        if (isKitKat) {
            try {
                // If the switch lookup throws, dispatcherDisabled stays false and the dispatchers
                // are kept.
                dispatcherDisabled = GrayScaleUtils.getGrayScaleSwitch("spmDisableDispatcher", true);
            } catch (Exception e) {
            }
            // Kitkat版本开关打开时不启动分发线程
            if (dispatcherDisabled) {
                // A zero-length array makes the loops in start() and stop() do nothing.
                count = 0;
            }
        }
        dispatchers = new TrackerDispatcher[count];
    }

    /**
     * 队列构造函数
     */
    public TrackerQueue() {
        this(5);
    }

    /**
     * 添加任务线程至 线程池，并逐个启动
     */
    public void start() {
        // Quits any dispatchers from an earlier start() before their slots are overwritten by new
        // ones.
        stop();
        for (int i=0; i<dispatchers.length; i++) {
            TrackerDispatcher dispatcher = new TrackerDispatcher(trackerQueue);
            dispatchers[i] = dispatcher;
            dispatcher.start();
        }
    }

    /**
     * 停止线程池的线程
     */
    public void stop() {
        for (int i=0; i<dispatchers.length; i++) {
            if (dispatchers[i] != null) {
                dispatchers[i].quit();
            }
        }
    }

    /**
     * 将tracker添加进队列中，若若为Kitkat版本，会根据dispatcherDisable参数，则进行同一线程输出log
     *
     * 而其他版本，需要则将将任务放进队列由多线程进行输出。
     * @param tracker  待添加的 tracker
     * @return         tracker 本身
     */
    public BaseTracker add(BaseTracker tracker) {
        // Both flags are set only in the constructor, so this branch is fixed for the life of the
        // queue; commit exceptions are logged and the tracker is still returned.
        if (isKitKat && dispatcherDisabled) {
            try {
                tracker.commit();
            } catch (Exception e) {
                SpmLogCator.error("TrackerQueue", e);
            }
        } else {
            trackerQueue.add(tracker);
        }
        return tracker;
    }

}
