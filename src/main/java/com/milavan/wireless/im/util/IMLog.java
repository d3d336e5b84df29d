package com.milavan.wireless.im.util;

import android.util.Log;

import com.milavan.wireless.im.support.L;

/**
 * The engine's logger: writes to logcat until the host hands in its own logger with setInstance.
 */
public class IMLog implements L {

    private volatile L instance;

    public void setInstance(L instance) {
        this.instance = instance;
    }

    @Override
    public int i(String tag, String message) {
        L l = instance;
        return l != null ? l.i(tag, message) : Log.i(tag, String.valueOf(message));
    }

    @Override
    public int d(String tag, String message) {
        L l = instance;
        return l != null ? l.d(tag, message) : Log.d(tag, String.valueOf(message));
    }

    @Override
    public int w(String tag, String message) {
        L l = instance;
        return l != null ? l.w(tag, message) : Log.w(tag, String.valueOf(message));
    }

    @Override
    public int w(String tag, String message, Throwable e) {
        L l = instance;
        return l != null ? l.w(tag, message, e) : Log.w(tag, String.valueOf(message), e);
    }

    @Override
    public int e(String tag, String message) {
        L l = instance;
        return l != null ? l.e(tag, message) : Log.e(tag, String.valueOf(message));
    }

    @Override
    public int e(String tag, String message, Throwable e) {
        L l = instance;
        return l != null ? l.e(tag, message, e) : Log.e(tag, String.valueOf(message), e);
    }
}
