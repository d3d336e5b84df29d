package com.alipay.mobile.nebulax.engine.webview.v8;

import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.ariver.app.api.App;
import com.alipay.mobile.worker.v8worker.V8Worker;

/**
 * Thread on which a V8 worker's postMessage calls to the render are sent, in order, so that the
 * worker's own thread does not wait on the render.
 */
class NXPostMessageDispatcher extends HandlerThread {
    private Handler handler;

    NXPostMessageDispatcher(V8Worker worker, App app) {
        super("NXPostMessage_" + app.getAppId());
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
