package com.milavan.wireless.hybridx.framework.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread checks and hand-off for the hybrid bridge.
 */
public class ThreadUtil {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Queues the runnable on the main thread, even when called from it.
     */
    public static void runOnMainThread(Runnable runnable) {
        sMainHandler.post(runnable);
    }
}
