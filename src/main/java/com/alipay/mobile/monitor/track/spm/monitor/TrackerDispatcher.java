package com.alipay.mobile.monitor.track.spm.monitor;

import com.alipay.mobile.monitor.track.spm.SpmLogCator;
import com.alipay.mobile.monitor.track.spm.monitor.tracker.BaseTracker;

import java.util.concurrent.BlockingQueue;

/**
 * One dispatcher thread of the TrackerQueue: takes trackers from the shared queue and commits
 * them until it is quit.
 */
public class TrackerDispatcher extends Thread {
    private final BlockingQueue<BaseTracker> queue;
    private volatile boolean quit;

    public TrackerDispatcher(BlockingQueue<BaseTracker> queue) {
        super("TrackerDispatcher");
        this.queue = queue;
    }

    /** Stops the thread; a tracker being committed finishes first. */
    public void quit() {
        quit = true;
        interrupt();
    }

    @Override
    public void run() {
        while (!quit) {
            BaseTracker tracker;
            try {
                tracker = queue.take();
            } catch (InterruptedException e) {
                if (quit) {
                    return;
                }
                continue;
            }
            try {
                tracker.commit();
            } catch (Exception e) {
                SpmLogCator.error("TrackerDispatcher", e);
            }
        }
    }
}
