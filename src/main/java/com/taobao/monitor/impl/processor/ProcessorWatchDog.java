/*
 * Stops processors that outlive a fixed lifetime. addProcessor posts onto the global handler, so
 * the queue is changed only from that handler's thread. Each entry holds a weak reference to the
 * processor and a deadline two minutes ahead. start schedules a watchdog that, every two minutes,
 * stops and removes each expired entry. Rescheduling pauses when the background dispatcher reports
 * a nonzero type and restarts on type 0.
 */
package com.taobao.monitor.impl.processor;

import com.taobao.monitor.impl.common.Global;
import com.taobao.monitor.impl.logger.Logger;
import com.taobao.monitor.impl.trace.ApplicationBackgroundChangedDispatcher;
import com.taobao.monitor.impl.trace.DispatcherManager;
import com.taobao.monitor.impl.util.TimeUtils;

import java.lang.ref.WeakReference;
import java.util.Comparator;
import java.util.PriorityQueue;
import java.util.Queue;

public class ProcessorWatchDog implements Runnable, ApplicationBackgroundChangedDispatcher.BackgroundChangedListener {

    /**
     * Lifetime given to each processor before the watchdog stops it.
     */
    private static final long MAX_ALIVE_TIME = 2 * 60 * 1000L;
    private static final long INTERVAL = 2 * 60 * 1000L;
    private static final String TAG = "ProcessorWatchDog";

    // earliest dead time first, so doWatch can stop at the first wrapper that is still alive
    private static Queue<WatchObjectWrapper> processors = new PriorityQueue<WatchObjectWrapper>(32, new Comparator<WatchObjectWrapper>() {
        @Override
        public int compare(WatchObjectWrapper o1, WatchObjectWrapper o2) {
            return Long.compare(o1.deadTime, o2.deadTime);
        }
    });

    /**
     * Cleared by a nonzero background type, which ends rescheduling after the next run.
     */
    private boolean running = true;

    private static class WatchObjectWrapper {
        private final WeakReference<AbsProcessor> weakReference;
        private final long deadTime;

        private WatchObjectWrapper(AbsProcessor processor, long aliveTime) {
            weakReference = new WeakReference<>(processor);
            deadTime = TimeUtils.currentTimeMillis() + aliveTime;
        }
    }

    private ProcessorWatchDog() {
        init();
    }

    private void init() {
        DispatcherManager.getDispatcher("APPLICATION_BACKGROUND_CHANGED_DISPATCHER").addListener(this);
    }

    public static void start() {
        Global.instance().handler().postDelayed(new ProcessorWatchDog(), INTERVAL);
    }

    public static void addProcessor(final AbsProcessor absProcessor) {
        Global.instance().handler().post(new Runnable() {
            @Override
            public void run() {
                processors.add(new WatchObjectWrapper(absProcessor, MAX_ALIVE_TIME));
            }
        });
    }

    @Override
    public void run() {
        doWatch();
        if(running) {
            Global.instance().handler().postDelayed(this, INTERVAL);
        }
    }

    /**
     * Example: with deadlines at minute 1 and 3 checked at minute 2, the first entry is stopped
     * and polled, then the loop returns at the second. Entries whose processor was already
     * collected are dropped without a stop call.
     */
    private void doWatch() {
        long now = TimeUtils.currentTimeMillis();
        while (true) {
            WatchObjectWrapper watchObjectWrapper = processors.peek();
            if (watchObjectWrapper == null) {
                break;
            } else if (now >= watchObjectWrapper.deadTime) {
                AbsProcessor p = watchObjectWrapper.weakReference.get();
                if(p != null) {
                    p.stopProcessor();
                    Logger.i(TAG, p.getClass());
                }
                processors.poll();
            } else {
                return;
            }
        }
    }

    @Override
    public void onChanged(int type, long timestamp) {
        if(type == 0) {
            // 重置
            running = true;
            // Removing before posting keeps a single pending run, restarting the two-minute wait
            // from this moment.
            Global.instance().handler().removeCallbacks(this);
            Global.instance().handler().postDelayed(this, INTERVAL);
        } else {
            running = false;
        }
    }
}
