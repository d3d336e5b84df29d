package com.alipay.android.phone.mobilesdk.monitor;

import android.app.Application;

/** Stand-in for the mPaaS monitor binder that wires the monitor host into the app. */
public class MonitorFactoryBinder {
    private static Application bound;

    public static void bind(Application application) {
        bound = application;
    }
}
