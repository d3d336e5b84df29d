package com.alipay.mobile.monitor.track.spm.monitor;

import android.app.Application;

import com.alipay.mobile.monitor.track.spm.monitor.tracker.BaseTracker;
import com.alipay.mobile.monitor.track.spm.monitor.tracker.ClickTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackerQueueTest {

    @Test
    public void queuedTrackersAreCommittedOnDispatcherThreads() throws Exception {
        final CountDownLatch committed = new CountDownLatch(2);
        final Thread caller = Thread.currentThread();
        final boolean[] offCaller = {true};
        TrackerQueue queue = new TrackerQueue(0);
        queue.start();
        try {
            for (int i = 0; i < 2; i++) {
                BaseTracker tracker = new BaseTracker(null) {
                    @Override
                    public void commit() {
                        if (Thread.currentThread() == caller) {
                            offCaller[0] = false;
                        }
                        committed.countDown();
                    }
                };
                assertSame(tracker, queue.add(tracker));
            }
            assertTrue(committed.await(1, TimeUnit.SECONDS));
            assertTrue(offCaller[0]);
        } finally {
            queue.stop();
        }
    }

    @Test
    public void factoryKnowsClickExposureAndSlideOnly() {
        assertTrue(TrackerFactory.createTracker("clicked", null) instanceof ClickTracker);
        assertTrue(TrackerFactory.createTracker("slided", null) != null);
        assertNull(TrackerFactory.createTracker("scrolled", null));
    }
}
