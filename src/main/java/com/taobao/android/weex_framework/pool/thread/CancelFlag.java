package com.taobao.android.weex_framework.pool.thread;

/**
 * A flag shared by queued tasks; once cancelled, tasks that check it skip their work.
 */
public class CancelFlag {
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
