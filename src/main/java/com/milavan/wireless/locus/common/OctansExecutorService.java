/*
 * Process-wide thread pool behind a lazily created singleton. getInstance builds the object once,
 * and each execute call goes through getThreadPoolExecutor, which rebuilds the underlying
 * ThreadPoolExecutor whenever it is missing, shut down or terminated. Work is queued in an
 * unbounded deque and runs on threads from the default factory.
 */
package com.milavan.wireless.locus.common;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程管理工具类,优化线程管理,将所有线程统一管理
 */
public class OctansExecutorService {

    private ThreadPoolExecutor threadPoolExecutor;
    private static OctansExecutorService instance = null;

    private static final int CORE_POOL_SIZE = 4;
    private static final int MAX_POOL_SIZE = CORE_POOL_SIZE * 3;

    /**
     * Read as milliseconds by initThreadPoolExecutor, so idle non-core threads end after three
     * seconds.
     */
    private static final int KEEP_ALIVE_TIME = 3000;

    public static OctansExecutorService getInstance() {
        if (instance == null) {
            synchronized (OctansExecutorService.class) {
                if (instance == null) {
                    instance = new OctansExecutorService();
                }
            }
        }
        return instance;
    }

    private OctansExecutorService() {
        initThreadPoolExecutor();
    }

    private void initThreadPoolExecutor() {
        // The condition is checked again inside the lock so that two threads racing here create
        // only one pool.
        if (threadPoolExecutor == null || threadPoolExecutor.isShutdown() || threadPoolExecutor.isTerminated()) {
            synchronized (this) {
                if (threadPoolExecutor == null || threadPoolExecutor.isShutdown() || threadPoolExecutor.isTerminated()) {
                    TimeUnit unit = TimeUnit.MILLISECONDS; //存活时间单位（毫秒）
                    BlockingQueue<Runnable> workQueue = new LinkedBlockingDeque<>();//无界队列
                    ThreadFactory threadFactory = Executors.defaultThreadFactory(); //默认的线程工厂
                    // Tasks the pool rejects are dropped silently, with no exception and no notice
                    // to the caller.
                    RejectedExecutionHandler rejectedExecutionHandler = new ThreadPoolExecutor.DiscardPolicy();//扔掉，不帮执行，不抛出异常
                    threadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, unit, workQueue, threadFactory, rejectedExecutionHandler);
                }
            }
        }

    }

    private boolean isAliveThreadPoolExecutor() {
        return threadPoolExecutor != null && !threadPoolExecutor.isShutdown() && !threadPoolExecutor.isTerminated();
    }

    private ThreadPoolExecutor getThreadPoolExecutor() {
        if (!isAliveThreadPoolExecutor()) {
            initThreadPoolExecutor();
        }
        return threadPoolExecutor;
    }

    /**
     * 提交线程
     */
    public void execute(Runnable runnable) {
        // Calling this after the pool was shut down starts a fresh pool instead of failing.
        getThreadPoolExecutor().execute(runnable);
    }


}
