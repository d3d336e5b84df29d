/*
 * A pooled handler thread that carries its pool slot index and can be shut down.
 */
package com.taobao.android.weex_framework.pool.thread;

public interface IMUSAsyncThread extends IMUSHandler {
    int getThreadId();

    void setThreadId(int pos);

    /**
     * 如有Thread持有一些资源，在调用此方法后，统一释放
     */

    void destroyThread();
}
