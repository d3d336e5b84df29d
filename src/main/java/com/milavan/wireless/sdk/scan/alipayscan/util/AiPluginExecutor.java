/*
 * Same open/execute/close lifecycle as the static single-thread executor, but each instance owns
 * its own one-thread pool, so separate instances run their tasks independently. execute before
 * open or after close logs a warning and drops the task.
 */
package com.milavan.wireless.sdk.scan.alipayscan.util;

import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public final class AiPluginExecutor {

    private ThreadPoolExecutor executor ;
    private static final int THREADS_COUNT = 1 ;
    public static final String TAG = "AiPluginExecutor" ;

    public void open() {
        executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(THREADS_COUNT) ;
        Log.d(TAG, "Open Successfully : " + executor) ;
    }

    public void execute(Runnable task) {
        if (executor != null) {
            executor.execute(task) ;
        } else {
            Log.w(TAG, "Executor is dead", new Throwable()) ;
        }
    }

    /**
     * Returns true when no pool exists or its only thread is running a task; queued tasks are not
     * counted.
     */
    public boolean isFull() {
        return executor == null || executor.getActiveCount() == THREADS_COUNT ;
    }

    public boolean isEmpty() {
        return executor != null && executor.getActiveCount() == 0 ;
    }

    /**
     * Queued tasks still run after shutdown; clearing the field makes this instance reject new
     * work until open is called again.
     */
    public void close() {
        if (executor != null && (!executor.isShutdown())) {
            try {
                executor.shutdown() ;
                Log.d(TAG, "Shutdown Successfully : " + executor) ;
                executor = null ;
            } catch (Exception e) {
                Log.e(TAG, "Shutdown executor failed") ;
            }
        }
    }
}
