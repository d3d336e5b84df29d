package com.milavan.sdk.common.util;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;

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
}
