/*
 * Handler facade that borrows one worker thread from a MUSWorkManager when constructed, forwards
 * every posting and removal call to it, and hands it back on release, which lowers that thread's
 * load count in the pool.
 */
package com.taobao.android.weex_framework.pool.thread;

import android.os.Looper;

public class AsyncHandler implements IMUSHandler {
    private final IMUSAsyncThread thread;
    // pool the thread was taken from; it must be returned to the same pool
    private final MUSWorkManager workManager;

    public AsyncHandler() {
        workManager = MUSWorkManager.getInstance();
        thread = workManager.acquireThread();
    }

    /**
     * true gives this handler a private MUSWorkManager with its own threads; false shares the
     * process-wide one.
     */
    public AsyncHandler(boolean useNewThreadPool) {
        if(useNewThreadPool) {
            workManager = new MUSWorkManager();
        } else {
            workManager = MUSWorkManager.getInstance();
        }
        thread = workManager.acquireThread();
    }

    @Override
    public void post(Runnable r) {
        thread.post(r);
    }

    @Override
    public void removeCallbacksAndMessages(Object token) {
        thread.removeCallbacksAndMessages(token);
    }

    @Override
    public void postAtTime(Runnable r, Object token, long d) {
        thread.postAtTime(r, token, d);
    }

    @Override
    public void postDelayed(Runnable r, long d) {
        thread.postDelayed(r, d);
    }

    @Override
    public void removeCallbacks(Runnable r) {
        thread.removeCallbacks(r);
    }

    @Override
    public Looper getLooper() {
        return thread.getLooper();
    }

    /**
     * Call this once per handler, since each call decrements the pool's load; when the pool's
     * total load reaches zero, the pool destroys its threads.
     */
    @Override
    public void release() {
        workManager.releaseThread(thread);
    }
}
