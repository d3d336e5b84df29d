package com.milavan.wireless.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Future;

/**
 * Posts one TaggedRunnable to the main thread, now or after a delay. The returned Future cancels
 * it while it still waits in the main queue.
 */
class UiTask {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final TaggedRunnable task;
    private final int delayMillis;

    UiTask(TaggedRunnable task) {
        this(task, 0);
    }

    UiTask(TaggedRunnable task, int delayMillis) {
        this.task = task;
        this.delayMillis = delayMillis;
    }

    Future start() {
        FutureHandlerTask<Void> future = new FutureHandlerTask<>(new Runnable() {
            @Override
            public void run() {
                Captain.runWithTiming(task);
            }
        }, null, MAIN);
        MAIN.postDelayed(future, delayMillis);
        return future;
    }
}
