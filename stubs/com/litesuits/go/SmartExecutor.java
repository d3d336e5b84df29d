package com.litesuits.go;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stand-in for LiteGo's SmartExecutor: runs submitted tasks on a small pool of background threads.
 */
public class SmartExecutor {
    private final ExecutorService pool =
            Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));

    public Future<?> submit(Runnable task) {
        return pool.submit(task);
    }
}
