package com.alibaba.ariver.kernel.common.utils;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/** Stand-in for the mini-app kernel's executors: one pool per kind, and the main thread. */
public class ExecutorUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<ExecutorType, ExecutorService> POOLS = new EnumMap<>(ExecutorType.class);
    private static ScheduledThreadPoolExecutor scheduled;

    public static synchronized ScheduledThreadPoolExecutor getScheduledExecutor() {
        if (scheduled == null) {
            scheduled = new ScheduledThreadPoolExecutor(1);
        }
        return scheduled;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static synchronized ExecutorService getExecutor(ExecutorType type) {
        ExecutorService pool = POOLS.get(type);
        if (pool == null) {
            pool = Executors.newCachedThreadPool();
            POOLS.put(type, pool);
        }
        return pool;
    }

    public static void execute(ExecutorType type, Runnable runnable) {
        getExecutor(type).execute(runnable);
    }

    public static void runNotOnMain(ExecutorType type, Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            execute(type, runnable);
        } else {
            runnable.run();
        }
    }

    public static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static void runOnMain(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static void removeOnMain(Runnable runnable) {
        MAIN.removeCallbacks(runnable);
    }
}
