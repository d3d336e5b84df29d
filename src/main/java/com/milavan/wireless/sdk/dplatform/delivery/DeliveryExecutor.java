package com.milavan.wireless.sdk.dplatform.delivery;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the delivery api calls off the main thread.
 */
public class DeliveryExecutor {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
