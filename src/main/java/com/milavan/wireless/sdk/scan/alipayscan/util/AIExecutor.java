/*
 * Keeps one process-wide pool with a single worker thread behind static methods: open creates it,
 * execute queues tasks on it, isFull and isEmpty report whether its worker is busy, and close
 * shuts it down and clears the reference. open must come first; a call to execute before open or
 * after close only logs a warning and drops the task.
 */
package com.milavan.wireless.sdk.scan.alipayscan.util;

import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class AIExecutor {

    private static ThreadPoolExecutor executor ;
    private static final int THREADS_COUNT = 1 ;
    public static final String TAG = "AIExecutor" ;

    public static void open() {
        executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(THREADS_COUNT) ;
        Log.d(TAG, "Open Successfully : " + executor) ;
    }

    public static void execute(Runnable task) {
        if (executor != null) {
            executor.execute(task) ;
        } else {
            Log.w(TAG, "Executor is dead", new Throwable()) ;
        }
    }

    /**
     * Also returns true when no executor exists, so a closed executor reads as full.
     */
    public static boolean isFull() {
        return executor == null || executor.getActiveCount() == THREADS_COUNT ;
    }

    public static boolean isEmpty() {
        return executor != null && executor.getActiveCount() == 0 ;
    }

    /**
     * shutdown stops new work but lets queued tasks finish; setting the field to null makes later
     * execute calls drop tasks until open is called again.
     */
    public static void close() {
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
