package com.milavan.umbra.common.bridge.pool;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The task pools: the hidden pool runs background tasks one at a time, the local pool runs a
 * page's tasks side by side. Each submit gives a token to cancel the task by.
 */
public class UmbraTPoolManager {
    private static final ExecutorService HIDE_POOL = Executors.newSingleThreadExecutor();
    private static final ExecutorService LOCAL_POOL = Executors.newCachedThreadPool();
    private static final Map<String, Future<?>> TASKS = new ConcurrentHashMap<>();

    private UmbraTPoolManager() {
    }

    public static String submitHideTask(Runnable task) {
        return submit(HIDE_POOL, task);
    }

    public static String submitLocalTask(Runnable task) {
        return submit(LOCAL_POOL, task);
    }

    private static String submit(ExecutorService pool, final Runnable task) {
        final String token = UUID.randomUUID().toString();
        TASKS.put(token, pool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    TASKS.remove(token);
                }
            }
        }));
        return token;
    }

    /** Cancels the task of the token, interrupting it if it runs; an unknown token is ignored. */
    public static void remove(String token) {
        if (token == null) {
            return;
        }
        Future<?> future = TASKS.remove(token);
        if (future != null) {
            future.cancel(true);
        }
    }
}
