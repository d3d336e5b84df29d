package com.alipay.mobile.nebula.webview;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the H5 container's web message port: one end of a two-ended channel. A message
 * posted on one end reaches the other end's callback, on that callback's handler (the main
 * thread when none was given).
 */
public class APWebMessagePort {
    private APWebMessagePort other;
    private APWebMessageCallback callback;
    private Handler handler;
    private volatile boolean closed;

    /** Two ports joined to each other. */
    public static APWebMessagePort[] createChannel() {
        APWebMessagePort first = new APWebMessagePort();
        APWebMessagePort second = new APWebMessagePort();
        first.other = second;
        second.other = first;
        return new APWebMessagePort[]{first, second};
    }

    public void postMessage(final APWebMessage message) {
        final APWebMessagePort target = other;
        if (closed || target == null || target.closed) {
            return;
        }
        Handler targetHandler = target.handler != null ? target.handler : new Handler(Looper.getMainLooper());
        targetHandler.post(new Runnable() {
            @Override
            public void run() {
                APWebMessageCallback targetCallback = target.callback;
                if (targetCallback != null && !target.closed) {
                    targetCallback.onMessage(target, message);
                }
            }
        });
    }

    public void setWebMessageCallback(APWebMessageCallback callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    public void close() {
        closed = true;
    }

    public abstract static class APWebMessageCallback {
        public void onMessage(APWebMessagePort port, APWebMessage message) {
        }
    }
}
