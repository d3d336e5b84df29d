package com.milavan.wireless.sdk.scan.alipayscan.util;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Single worker thread for picture decoding, opened and closed with the scan controller.
 */
public class ScanExecutor {

    public static final String TAG = "ScanExecutor";

    private static ExecutorService executor;

    public static void open() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    public static void execute(Runnable task) {
        if (executor != null) {
            executor.execute(task);
        } else {
            Log.w(TAG, "Executor is dead", new Throwable());
        }
    }

    public static void close() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }
}
