/*
 * Wraps a static single-thread pool for test jobs. open must run before execute, or execute drops
 * the job and logs a warning with a stack trace. close shuts the pool down and clears it, so a
 * later open makes a fresh pool. isFull and isEmpty read the active thread count so callers can
 * pace their submissions.
 */
package com.milavan.wireless.sdk.scan.alipayscan.testcase.util;

import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class TestExecutor {

    private static final int THREADS_COUNT = 1;
    private static ThreadPoolExecutor executor;

    public static final String TAG = "TestExecutor";

    public static void open() {
        executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(THREADS_COUNT);
        Log.d(TAG, "Open Successfully : " + executor);
    }

    public static void execute(Runnable runnable) {
        if (executor != null) {
            executor.execute(runnable);
        } else {
            Log.w(TAG, "Executor is dead", new Throwable());
        }
    }

    public static boolean isFull() {
        // With one thread, an active count of 1 means busy. A missing pool also reads as full.
        if (executor == null || executor.getActiveCount() == 1) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isEmpty() {
        // A missing pool reads as not empty.
        if (executor != null && executor.getActiveCount() == 0) {
            return true;
        } else {
            return false;
        }
    }

    public static void close() {
        if (executor != null && !executor.isShutdown()) {
            try {
                // shutdown still runs jobs already submitted, but it refuses new ones.
                executor.shutdown();
                Log.d(TAG, "Shutdown Successfully : " + executor);
                executor = null;
            } catch (Exception e) {
                Log.e(TAG, "Shutdown executor failed");
            }
        }
    }
}
