/*
 * IMUSHandler bound to the main looper: every call goes directly to a Handler on the main thread.
 */
package com.taobao.android.weex_framework.pool.thread;

import android.os.Handler;
import android.os.Looper;

public class MainHandler implements IMUSHandler {
    private final Handler handler;

    public MainHandler() {
        handler = new Handler(Looper.getMainLooper());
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

    @Override
    public Looper getLooper() {
        return handler.getLooper();
    }

    /**
     * Nothing to free; this handler does not own the main looper and never quits it.
     */
    @Override
    public void release() {

    }
}
