package com.taobao.android.alivfsdb;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared pool on which task callbacks run, apart from the database workers.
 */
public class CallbackThreadPool {
    private static final CallbackThreadPool INSTANCE = new CallbackThreadPool();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    public static CallbackThreadPool getInstance() {
        return INSTANCE;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
