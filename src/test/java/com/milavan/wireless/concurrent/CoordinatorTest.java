package com.milavan.wireless.concurrent;

import android.app.Application;
import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class CoordinatorTest {

    @Test
    public void workTasksRunOffTheMainThreadAndUiTasksOnIt() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<Thread> worker = new AtomicReference<>();
        Coordinator.getInstance().postTask(new Runnable() {
            @Override
            public void run() {
                worker.set(Thread.currentThread());
                done.countDown();
            }
        }, Priority.values()[0]);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertNotSame(Looper.getMainLooper().getThread(), worker.get());

        final AtomicReference<Thread> ui = new AtomicReference<>();
        Coordinator.getInstance().postUiTask(new Runnable() {
            @Override
            public void run() {
                ui.set(Thread.currentThread());
            }
        }, 100);
        ShadowLooper.idleMainLooper();
        assertEquals(null, ui.get());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertSame(Looper.getMainLooper().getThread(), ui.get());
    }
}
