package com.alipay.android.phone.inside.log.api;

import android.util.Log;

/** Stand-in for the inside SDK's trace logger: a() warn, b() debug, c() info, d() error. */
public class TraceLogger {
    public void a(String tag, Throwable t) {
        Log.w(tag, t);
    }

    public void a(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    public void b(String tag, String msg) {
        Log.d(tag, msg);
    }

    public void b(String tag, String msg, Throwable t) {
        Log.d(tag, msg, t);
    }

    public void c(String tag, String msg) {
        Log.i(tag, msg);
    }

    public void d(String tag, String msg) {
        Log.e(tag, msg);
    }

    public void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
