package com.milavan.wireless.divine.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Thread pools of the diagnose library: runNow for short work that should start at once,
 * runInBackground for work that may wait its turn on one thread.
 */
public class AliThreadPool {
    private static final ExecutorService NOW = Executors.newCachedThreadPool();
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();

    public static void runNow(Runnable runnable) {
        NOW.execute(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        BACKGROUND.execute(runnable);
    }
}
