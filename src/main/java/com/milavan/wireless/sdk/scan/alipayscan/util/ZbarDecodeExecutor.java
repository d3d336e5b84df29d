/*
 * Holds one shared two-thread pool for decode tasks that must be opened before use and closed
 * afterwards. Before open or after close, execute drops the task with a warning, isFull reports
 * true and isEmpty false; otherwise they compare the pool's approximate active-thread count with 2
 * and 0.
 */
package com.milavan.wireless.sdk.scan.alipayscan.util;

import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public final class ZbarDecodeExecutor {
    public static final String TAG = "ZbarDecodeExecutor";

    private static final int THREADS_COUNT = 2;

    private static ThreadPoolExecutor executor;

    public static void open() {
        executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(THREADS_COUNT);
        Log.d(TAG, "Open Successfully : " + executor);
    }

    public static void execute(Runnable decodeRunnable) {
        if (executor != null) {
            executor.execute(decodeRunnable);
        } else {
            Log.w(TAG, "Executor is dead", new Throwable());
        }
    }

    public static boolean isFull() {
        return executor == null || executor.getActiveCount() == THREADS_COUNT;
    }

    public static boolean isEmpty() {
        return executor != null && executor.getActiveCount() == 0;
    }

    public static void close() {
        if (executor != null && !executor.isShutdown()) {
            try {
                // shutdown lets queued tasks finish but refuses new ones; clearing the field sends
                // later calls to the not-open paths.
                executor.shutdown();
                Log.d(TAG, "Shutdown Successfully : " + executor);
                executor = null;
            } catch (Exception e) {
                Log.e(TAG, "Shutdown executor failed");
            }
        }
    }
}
