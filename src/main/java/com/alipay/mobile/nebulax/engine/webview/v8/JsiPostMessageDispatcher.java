package com.alipay.mobile.nebulax.engine.webview.v8;

import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.ariver.app.api.App;

/**
 * Thread on which a worker's postMessage calls to the render are sent, in order, so that the
 * worker's own thread does not wait on the render (the JSI worker's; the V8 worker's is
 * NXPostMessageDispatcher).
 */
class JsiPostMessageDispatcher extends HandlerThread {
    private Handler handler;

    JsiPostMessageDispatcher(JsiV8Worker worker, App app) {
        this("JsiPostMessage_" + app.getAppId());
    }

    JsiPostMessageDispatcher(String name) {
        super(name);
    }

    @Override
    protected void onLooperPrepared() {
        synchronized (this) {
            handler = new Handler(getLooper());
            notifyAll();
        }
    }

    /** Runs the task on this thread, after the tasks posted before it. */
    synchronized void post(Runnable task) {
        while (handler == null && isAlive()) {
            try {
                wait(100);
            } catch (InterruptedException e) {
                return;
            }
        }
        if (handler != null) {
            handler.post(task);
        }
    }
}
