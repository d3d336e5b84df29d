package com.alipay.android.phone.mobilesdk.apm.resource;

import android.os.Handler;

import com.alipay.android.phone.mobilesdk.apm.util.HandlerFactory;

/**
 * Runs each task once on the factory handler, after a fixed delay (schedule) or at once
 * (execute). The returned Status is ignored, and nothing is retried here.
 */
public class RetryableTaskExecutor {
    private final long delayMillis;
    private final Handler handler = HandlerFactory.getInstance().getHandler();

    public interface RetryableTask {

        public enum Status {
            DONE,
            FAILED
        }

        Status execute();
    }

    public RetryableTaskExecutor(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public final void schedule(RetryableTask retryableTask) {
        postTask(retryableTask);
    }

    /** Runs the task on the handler without the delay. */
    public final void execute(final RetryableTask retryableTask) {
        if (retryableTask != null) {
            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    retryableTask.execute();
                }
            });
        }
    }

    public final void cancelAll() {
        // A null token clears every pending callback and message on this handler, not only tasks
        // posted here.
        this.handler.removeCallbacksAndMessages(null);
    }

    private void postTask(final RetryableTask retryableTask) {
        // A null task is dropped silently.
        if (retryableTask != null) {
            this.handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    retryableTask.execute();
                }
            }, this.delayMillis);
        }
    }
}
