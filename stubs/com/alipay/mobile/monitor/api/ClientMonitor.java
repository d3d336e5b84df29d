package com.alipay.mobile.monitor.api;

import android.content.Context;

/** Stand-in for the mPaaS client monitor (performance/crash monitor, a host); holds the context only. */
public class ClientMonitor {
    private static ClientMonitor instance;
    private final Context context;

    private ClientMonitor(Context context) {
        this.context = context;
    }

    public static synchronized ClientMonitor createInstance(Context context) {
        if (instance == null) {
            instance = new ClientMonitor(context);
        }
        return instance;
    }
}
