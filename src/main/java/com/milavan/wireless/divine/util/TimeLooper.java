package com.milavan.wireless.divine.util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs named tasks every interval on one background thread. Registering a name again replaces
 * its task; runNow also runs it once at once instead of after the first interval.
 */
public class TimeLooper {
    private static final TimeLooper INSTANCE = new TimeLooper();

    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private final Map<String, ScheduledFuture<?>> tasks = new HashMap<>();

    public static TimeLooper instance() {
        return INSTANCE;
    }

    public synchronized void registerTask(String name, final Runnable task, long intervalMillis, boolean runNow) {
        ScheduledFuture<?> old = tasks.remove(name);
        if (old != null) {
            old.cancel(false);
        }
        Runnable safe = new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    // one failing run must not stop the following ones
                }
            }
        };
        tasks.put(name, scheduler.scheduleAtFixedRate(safe, runNow ? 0 : intervalMillis, intervalMillis, TimeUnit.MILLISECONDS));
    }
}
