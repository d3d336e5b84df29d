/*
 * Extends PausableThreadPoolExecutor with constructors that pass their arguments straight to the
 * superclass. The no-argument constructor supplies defaults: 8 core threads, 16 maximum, a 5
 * second keep-alive, an unbounded LinkedBlockingQueue, and threads named by CaptainThreadFactory.
 */
package com.alipay.mobile.framework.captain;

import com.alipay.mobile.framework.pipeline.PausableThreadPoolExecutor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class CaptainThreadPoolExecutor extends PausableThreadPoolExecutor {

    public CaptainThreadPoolExecutor() {
        // A LinkedBlockingQueue built without a capacity is bounded only by Integer.MAX_VALUE, so
        // it never reports itself full in practice.
        this(8, 16, 5, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new CaptainThreadFactory());
    }

    public CaptainThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    public CaptainThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    public CaptainThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, RejectedExecutionHandler rejectedExecutionHandler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, rejectedExecutionHandler);
    }

    public CaptainThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler rejectedExecutionHandler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, rejectedExecutionHandler);
    }

    /**
     * Names threads Captain_1, Captain_2 and so on, and the numbering is per factory instance. The
     * AtomicInteger keeps the numbers unique when several threads are created at once.
     */
    private static class CaptainThreadFactory implements ThreadFactory {

        private AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "Captain_" + threadNumber.getAndIncrement());
        }
    }
}
