/* Stand-in for the page-performance monitor (APM) framework: the monitor's worker thread and the app context. */
package com.taobao.monitor.impl.common;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

public class Global {
    private static final Global INSTANCE = new Global();
    private Handler handler;
    private Context context;

    public static Global instance() {
        return INSTANCE;
    }

    public synchronized Handler handler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("APM-Monitor");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public Context context() {
        return context;
    }

    public Global setContext(Context context) {
        this.context = context;
        return this;
    }
}
