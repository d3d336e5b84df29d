// Stand-in for the APM SDK's handler factory: one main-thread handler and one shared worker
// thread handler. The SDK's code reaches it in two forms, a()/b() and
// getInstance()/getHandler(), which are the same objects here.
package com.alipay.android.phone.mobilesdk.apm.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public final class HandlerFactory {
    private static volatile HandlerFactory sInstance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Handler workHandler;

    private HandlerFactory() {
    }

    public static HandlerFactory getInstance() {
        if (sInstance == null) {
            synchronized (HandlerFactory.class) {
                if (sInstance == null) {
                    sInstance = new HandlerFactory();
                }
            }
        }
        return sInstance;
    }

    public static HandlerFactory a() {
        return getInstance();
    }

    public Handler b() {
        return getWorkHandler();
    }

    public Handler getHandler() {
        return getWorkHandler();
    }

    public synchronized Handler getWorkHandler() {
        if (workHandler == null) {
            HandlerThread thread = new HandlerThread("APM-Worker");
            thread.start();
            workHandler = new Handler(thread.getLooper());
        }
        return workHandler;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }
}
