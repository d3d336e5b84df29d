package com.alipay.mobile.nebulax.engine.webview.dispatch;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Stand-in for the mini-app engine's queue of worker messages that its concurrent dispatcher threads take from. */
public class DispatchQueue {
    private final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
    private volatile boolean released;

    public boolean offer(Runnable task) {
        return !released && queue.offer(task);
    }

    /** The next task, or null after the wait or once released. */
    Runnable poll(long timeoutMillis) throws InterruptedException {
        return released ? null : queue.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    boolean isReleased() {
        return released;
    }

    public void clear() {
        queue.clear();
    }

    public void release() {
        released = true;
        queue.clear();
    }
}
