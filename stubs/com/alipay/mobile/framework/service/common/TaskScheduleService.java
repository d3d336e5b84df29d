package com.alipay.mobile.framework.service.common;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Stand-in for the mPaaS framework's task scheduling service: one thread pool per schedule type.
 */
public class TaskScheduleService {
    public enum ScheduleType {
        URGENT, NORMAL, IO, RPC
    }

    private final Map<ScheduleType, ExecutorService> executors = new EnumMap<>(ScheduleType.class);

    public synchronized ThreadPoolExecutor acquireExecutor(ScheduleType type) {
        ExecutorService executor = executors.get(type);
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
            executors.put(type, executor);
        }
        return (ThreadPoolExecutor) executor;
    }

    private OrderedExecutor orderedExecutor;

    /** One shared executor that keeps the order of the tasks submitted under each key. */
    public synchronized OrderedExecutor acquireOrderedExecutor() {
        if (orderedExecutor == null) {
            orderedExecutor = new OrderedExecutor(acquireExecutor(ScheduleType.NORMAL));
        }
        return orderedExecutor;
    }

    private java.util.concurrent.ScheduledExecutorService scheduler;

    /** Runs the task at a fixed rate on one shared scheduling thread. */
    public synchronized java.util.concurrent.ScheduledFuture<?> scheduleAtFixedRate(Runnable runnable, String name,
            long initialDelay, long period, java.util.concurrent.TimeUnit unit) {
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }
        return scheduler.scheduleAtFixedRate(runnable, initialDelay, period, unit);
    }

    public void execute(ScheduleType type, Runnable runnable, String threadName) {
        acquireExecutor(type).execute(runnable);
    }

    public void execute(ScheduleType type, Runnable runnable) {
        acquireExecutor(type).execute(runnable);
    }
}
