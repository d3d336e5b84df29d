/*
 * Handles a rejected task by removing the oldest queued one, logging its tag when it is a
 * TaggedRunnable, and submitting the new task again. If the executor is shut down, it only logs
 * and drops the new task.
 */
package com.milavan.wireless.concurrent;

import android.util.Log;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * @see {@link ThreadPoolExecutor.DiscardOldestPolicy}
 *
 */

public class CaptainDiscardOldestPolicy implements RejectedExecutionHandler {
    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
        if (!e.isShutdown()) {
            Runnable discardRunnable = e.getQueue().poll();
            if (discardRunnable != null) {
                if (discardRunnable instanceof TaggedRunnable) {
                    TaggedRunnable taggedRunnable = (TaggedRunnable) discardRunnable;
                    Log.w(Captain.TAG, "Ignored the runnable with tag @" + taggedRunnable.mTag);
                } else {
                    Log.w(Captain.TAG, "Ignored the runnable " + discardRunnable.toString());
                }
            }
            // This execute call can be rejected again, which re-enters this handler.
            e.execute(r);
        } else {
            Log.w(Captain.TAG, "Executor is shutdown");
        }
    }
}
