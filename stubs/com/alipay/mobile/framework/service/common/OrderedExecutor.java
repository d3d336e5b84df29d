package com.alipay.mobile.framework.service.common;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Stand-in for the mPaaS framework's ordered executor: tasks submitted under one key run one after
 * another in submission order, tasks under different keys run side by side on the pool.
 */
public class OrderedExecutor {
    private final Executor pool;
    private final Map<String, ArrayDeque<Runnable>> queues = new HashMap<>();

    public OrderedExecutor(Executor pool) {
        this.pool = pool;
    }

    public void submit(final String key, Runnable task) {
        synchronized (queues) {
            ArrayDeque<Runnable> queue = queues.get(key);
            if (queue != null) {
                queue.add(task);
                return;
            }
            queues.put(key, new ArrayDeque<Runnable>());
        }
        runFrom(key, task);
    }

    private void runFrom(final String key, final Runnable first) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                Runnable task = first;
                while (task != null) {
                    try {
                        task.run();
                    } finally {
                        synchronized (queues) {
                            ArrayDeque<Runnable> queue = queues.get(key);
                            task = queue == null ? null : queue.poll();
                            if (task == null) {
                                queues.remove(key);
                            }
                        }
                    }
                }
            }
        });
    }
}
