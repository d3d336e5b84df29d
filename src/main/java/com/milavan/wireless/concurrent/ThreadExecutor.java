package com.milavan.wireless.concurrent;

import java.util.Comparator;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The shared background pool. Waiting work leaves the queue by WorkTask priority (plain
 * Runnables count as DEFAULT); when the queue is full the oldest entry is dropped.
 */
public class ThreadExecutor {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int KEEP_ALIVE_SECONDS = 30;

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "Captain #" + count.getAndIncrement());
        }
    };

    private static final Comparator<Runnable> BY_PRIORITY = new Comparator<Runnable>() {
        @Override
        public int compare(Runnable a, Runnable b) {
            return priorityOf(a).compareTo(priorityOf(b));
        }

        private Priority priorityOf(Runnable r) {
            return r instanceof WorkTask.PriorityFuture ? ((WorkTask.PriorityFuture) r).owner().getPriority() : Priority.DEFAULT;
        }
    };

    public static final ThreadPoolExecutor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE,
            MAXIMUM_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>(128, BY_PRIORITY), THREAD_FACTORY, new CaptainDiscardOldestPolicy());

    static {
        THREAD_POOL_EXECUTOR.allowCoreThreadTimeOut(true);
    }
}
