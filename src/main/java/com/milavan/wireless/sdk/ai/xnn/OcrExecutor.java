/*
 * Process-wide single-thread executor for OCR work, kept in a static field. open creates a fresh
 * pool, execute submits to it, isFull lets callers drop work while the one thread is busy, and
 * close shuts the pool down and clears the field. Calling open again replaces the reference
 * without shutting down the earlier pool.
 */
package com.milavan.wireless.sdk.ai.xnn;

import com.milavan.wireless.sdk.ai.common.AILog;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * <h3>Introduction</h3>
 * 执行器
 */
public class OcrExecutor {
    public final static String TAG = OcrExecutor.class.getSimpleName();
    private final static int THREADS_COUNT = 1;

    private static ThreadPoolExecutor executor;

    public static void open(){
        executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(THREADS_COUNT);
        AILog.d(TAG, "Open Successfully : " + executor);
    }

    public static void execute(Runnable runnable){
        if(executor != null) {
            executor.execute(runnable);
        } else {
            AILog.w(TAG,"Executor is dead");
        }
    }

    public static boolean isFull(){
        // A missing executor counts as full, so callers skip work before open and after close.
        // getActiveCount is only an estimate, so a task can still end up queued behind a running
        // one.
        return executor == null || executor.getActiveCount() == THREADS_COUNT;
    }

    public static boolean isEmpty(){
        return executor != null && executor.getActiveCount() == 0;
    }


    public static void close(){
        if(executor != null && !executor.isShutdown()) {
            try {
                // shutdown() refuses new tasks but lets queued ones finish; once the field is
                // cleared, execute() only logs a warning.
                executor.shutdown();
                AILog.d(TAG, "Shutdown Successfully : " + executor);
                executor = null;
            } catch (Exception e) {
                AILog.e(TAG, "Shutdown executor failed");
            }
        }
    }

}
