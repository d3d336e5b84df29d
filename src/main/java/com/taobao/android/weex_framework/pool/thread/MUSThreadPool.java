/*
 * Pool contract: callers acquire a worker thread and later release it.
 */
package com.taobao.android.weex_framework.pool.thread;

public interface MUSThreadPool {
    IMUSAsyncThread acquireThread();

    void releaseThread(IMUSAsyncThread thread);
}
