package com.alipay.android.phone.fulllinktracker.internal.util;

/**
 * A value made on first use by lazySet() and kept, for use on one thread only (no locking).
 */
public abstract class UnsafeLazy<T> {
    private T mValue;

    protected abstract T lazySet();

    public final T get() {
        if (mValue == null) {
            mValue = lazySet();
        }
        return mValue;
    }
}
