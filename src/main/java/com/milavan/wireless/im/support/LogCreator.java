/*
 * Implements the logger interface by passing each call, and its return value, to the L returned by
 * get(), which subclasses supply. Nothing is cached here, so get() runs on every log call.
 */
package com.milavan.wireless.im.support;

public abstract class LogCreator implements L, Supplier<L> {

    @Override
    public final int i(String tag, String message) {
        return get().i(tag, message);
    }

    @Override
    public final int d(String tag, String message) {
        return get().d(tag, message);
    }

    @Override
    public final int w(String tag, String message) {
        return get().w(tag, message);
    }

    @Override
    public final int w(String tag, String message, Throwable e) {
        return get().w(tag, message, e);
    }

    @Override
    public final int e(String tag, String message) {
        return get().e(tag, message);
    }

    @Override
    public final int e(String tag, String message, Throwable e) {
        return get().e(tag, message, e);
    }
}
