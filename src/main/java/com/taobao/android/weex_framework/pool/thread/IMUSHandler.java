/*
 * Common posting interface over a Handler-like target, so callers can use the main thread or a
 * pooled worker interchangeably.
 */
package com.taobao.android.weex_framework.pool.thread;

import android.os.Looper;

public interface IMUSHandler {
    void post(Runnable r);

    void removeCallbacksAndMessages(Object token);

    void postAtTime(Runnable r, Object token, long d);

    void postDelayed(Runnable r, long d);

    void removeCallbacks(Runnable r);

    Looper getLooper();

    /**
     * 如有Handler持有一些资源，在调用此方法后，统一释放
     */
    void release();
}
