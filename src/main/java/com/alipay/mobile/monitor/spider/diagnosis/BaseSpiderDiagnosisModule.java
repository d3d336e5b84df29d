/*
 * Runs a one-shot diagnosis through states 0 (new), 1 (running), 2 (ended), 3 (result read) and 4
 * (cancelled), with subclasses supplying the hooks. start posts a delayed cancel on the factory's
 * main-thread handler, so a run not ended within timeout() seconds is cancelled. end and cancel
 * act only while running and only for the matching business name, and getResult yields onResult
 * once, after end.
 */
package com.alipay.mobile.monitor.spider.diagnosis;

import android.os.Handler;

import java.lang.ref.WeakReference;

public abstract class BaseSpiderDiagnosisModule implements IDiagnosticTool{

    /**
     * Nothing sets the state back to 0, so each instance can be started only once.
     */
    private volatile int state = 0;
    private String bizName;

    private WeakReference<Handler> handlerRef;

    @Override
    public final void start(final String bizName) {
        if (state != 0) {
            return;
        }
        state = 1;
        this.bizName = bizName;
        onStart();
        if (handlerRef == null) {
            handlerRef = new WeakReference<>(DiagnosisFactory.getInstance().getHandler());
        }
        handlerRef.get().postDelayed(new Runnable() {
            @Override
            public void run() {
                cancel(bizName);
            }
        }, timeout() * 1000);
    }

    @Override
    public final void end(String bizName) {
        if (state != 1) {
            return;
        }
        if (this.bizName.equals(bizName)) {
            state = 2;
            onEnd();
        }

    }

    @Override
    public final void cancel(String bizName) {
        if (state != 1) {
            return;
        }
        if (this.bizName.equals(bizName)) {
            state = 4;
            onCancel();
        }
    }

    /**
     * A subclass value of 1 or less falls back to 30; for example, 5 gives a 5000 ms cancel delay
     * in start, and 0 gives 30000 ms.
     */
    public final int timeout() {
        return getTimeoutSeconds() > 1 ? getTimeoutSeconds() : 30;
    }

    @Override
    public final String getResult() {
        if (state != 2) {
            return null;
        }
        state = 3;
        return onResult();
    }

    public abstract void onStart();

    public abstract String onResult();

    public abstract void onCancel();

    public abstract void onEnd();

    public abstract int getTimeoutSeconds();

    public String getBizName() {
        return bizName;
    }
}
