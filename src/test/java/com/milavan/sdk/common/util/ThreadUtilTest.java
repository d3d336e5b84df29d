package com.milavan.sdk.common.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThreadUtilTest {

    @After
    public void tearDown() {
        ThreadUtil.getInstance().cleanup();
    }

    @Test
    public void tasksAddedFromTwoThreadsAtOnceAllRun() throws Exception {
        final AtomicInteger ran = new AtomicInteger();
        final ThreadUtil.TaskCallable<Object, Object> count = new ThreadUtil.TaskCallable<Object, Object>() {
            @Override
            public Object call(Object input) {
                ran.incrementAndGet();
                return null;
            }
        };
        Runnable caller = new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 20000; i++) {
                    ThreadUtil.getInstance().thread(count);
                }
            }
        };
        Thread first = new Thread(caller);
        Thread second = new Thread(caller);
        first.start();
        second.start();
        first.join();
        second.join();

        ThreadUtil.getInstance().start();
        long end = System.currentTimeMillis() + 10000;
        while (ran.get() < 40000 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(40000, ran.get());
    }

    @Test
    public void aUiTaskAfterAThreadTaskRunsOnTheMainThreadWithTheThreadTasksOutput() throws Exception {
        final AtomicReference<Thread> uiThread = new AtomicReference<>();
        final AtomicReference<Object> uiInput = new AtomicReference<>();
        ThreadUtil.getInstance().thread(new ThreadUtil.TaskCallable<Object, Object>() {
            @Override
            public Object call(Object input) {
                return "loaded";
            }
        }).ui(new ThreadUtil.TaskCallable<Object, Object>() {
            @Override
            public Object call(Object input) {
                uiInput.set(input);
                uiThread.set(Thread.currentThread());
                return null;
            }
        }).start();
        long end = System.currentTimeMillis() + 10000;
        while (uiThread.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(Looper.getMainLooper().getThread(), uiThread.get());
        assertEquals("loaded", uiInput.get());
    }
}
