package com.alipay.mobile.framework.captain;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WorkManagerTest {

    @Test
    public void clustersRunInOrderAndStepsOfAContinuationRunInSequence() {
        ExecutorService pool = Executors.newCachedThreadPool();
        try {
            final List<String> done = new CopyOnWriteArrayList<>();
            WorkManager manager = new WorkManager(pool);
            WorkContinuation a = manager.beginWith(() -> done.add("a1")).then(() -> done.add("a2"));
            WorkContinuation b = manager.beginWith(() -> done.add("b"));
            WorkContinuation c = manager.beginWith(() -> done.add("c"));
            manager.combine(a, b);
            manager.combine(c);

            manager.run();

            assertEquals(4, done.size());
            assertTrue(done.indexOf("a1") < done.indexOf("a2"));
            assertEquals("c", done.get(3));

            WorkManager canceled = new WorkManager(pool);
            canceled.combine(canceled.beginWith(() -> done.add("never")));
            canceled.cancel();
            canceled.run();
            assertEquals(4, done.size());
        } finally {
            pool.shutdownNow();
        }
    }
}
