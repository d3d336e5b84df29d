/*
 * Worker thread for MUSWorkManager: a HandlerThread that starts itself in its constructor and
 * routes all posting calls through a Handler bound to its own looper. It records the pool slot it
 * occupies and stops its looper when destroyThread is called.
 */
package com.taobao.android.weex_framework.pool.thread;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.taobao.android.weex_framework.util.RunnableEx;

class HandlerThreadEx extends HandlerThread implements IMUSAsyncThread {
    private int threadId;
    private final Handler handler;

    public HandlerThreadEx(String name) {
        super(name);
        start();
        // getLooper blocks until the newly started thread has prepared its looper, so the handler
        // is never built on a null looper.
        handler = new Handler(getLooper());
    }

    @Override
    public int getThreadId() {
        return threadId;
    }

    @Override
    public void setThreadId(int pos) {
        threadId = pos;
    }

    @Override
    public void post(Runnable r) {
        handler.post(r);
    }

    @Override
    public void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }

    @Override
    public void postAtTime(Runnable r, Object token, long d) {
        handler.postAtTime(r, token, d);
    }

    @Override
    public void postDelayed(Runnable r, long d) {
        handler.postDelayed(r, d);
    }

    @Override
    public void removeCallbacks(Runnable r) {
        handler.removeCallbacks(r);
    }

    /**
     * Empty; only destroyThread stops this thread.
     */
    @Override
    public void release() {

    }

    @Override
    protected void onLooperPrepared() {
        try {
            // Raises the priority to display level only above API 23; any failure is ignored and
            // the default priority stays.
            if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DISPLAY);
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void destroyThread() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            quitSafely();
        } else {
            // Below API 18 quitSafely is unavailable, so quit is posted to the looper and runs
            // after the messages already queued.
            Handler handler = new Handler(getLooper());
            handler.post(new RunnableEx() {
                @Override
                public void safeRun() {
                    HandlerThreadEx.this.quit();
                }
            });
        }
    }
}
