package com.alipay.mobile.common.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the mPaaS framework's async task executor: a shared pool, one serial queue, and
 * delayed tasks.
 */
public class AsyncTaskExecutor {
    private static final AsyncTaskExecutor INSTANCE = new AsyncTaskExecutor();

    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final ExecutorService serial = Executors.newSingleThreadExecutor();
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    public static AsyncTaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable, String name) {
        pool.execute(runnable);
    }

    public void executeSerially(Runnable runnable, String name) {
        serial.execute(runnable);
    }

    public ScheduledFuture<?> schedule(final Runnable runnable, String name, long delay, TimeUnit unit) {
        return scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                pool.execute(runnable);
            }
        }, delay, unit);
    }
}
