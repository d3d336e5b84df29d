package com.milavan.utils;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One shared background thread for short jobs of the hybrid handlers (file work, uploads).
 */
public class WorkerThread {

    private static volatile WorkerThread instance;
    private final Handler handler;

    private WorkerThread() {
        HandlerThread thread = new HandlerThread("milavan-worker");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static WorkerThread getInstance() {
        if (instance == null) {
            synchronized (WorkerThread.class) {
                if (instance == null) {
                    instance = new WorkerThread();
                }
            }
        }
        return instance;
    }

    public void postRunnable(Runnable runnable) {
        handler.post(runnable);
    }
}
