package com.alipay.mobile.quinox.asynctask;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the mPaaS framework core's async executor: a shared thread pool, and timers that run
 * a task once after a delay.
 */
public class AsyncTaskExecutor {
    private static final AsyncTaskExecutor INSTANCE = new AsyncTaskExecutor();

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Timer timer = new Timer("AsyncTaskExecutor-Timer", true);

    public static AsyncTaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable, String name) {
        executor.execute(runnable);
    }

    public TimerTask scheduleTimer(final Runnable runnable, final String name, long delayMillis) {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                execute(runnable, name);
            }
        };
        timer.schedule(task, Math.max(0, delayMillis));
        return task;
    }
}
