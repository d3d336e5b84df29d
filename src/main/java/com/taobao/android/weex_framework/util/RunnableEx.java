package com.taobao.android.weex_framework.util;

/**
 * A Runnable whose failures are logged instead of thrown into the thread that runs it.
 */
public abstract class RunnableEx implements Runnable {
    private String tag;

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public final void run() {
        try {
            safeRun();
        } catch (Throwable e) {
            MUSLog.e("task failed", e);
        }
    }

    public abstract void safeRun() throws Exception;
}
