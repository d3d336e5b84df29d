package com.alipay.android.phone.fulllinktracker.api.util;

/**
 * A value made on first use by lazySet() and kept; safe to share between threads.
 */
public abstract class Lazy<T> {
    private volatile T mValue;

    protected abstract T lazySet();

    public final T get() {
        T value = mValue;
        if (value == null) {
            synchronized (this) {
                value = mValue;
                if (value == null) {
                    value = lazySet();
                    mValue = value;
                }
            }
        }
        return value;
    }
}
