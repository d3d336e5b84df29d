package com.milavan.wireless.im.util;

import com.milavan.wireless.im.support.Action;

/**
 * Binding helper for the DAOs: runs the action only for a value that is present.
 */
public final class DaoUtil {

    private DaoUtil() {
    }

    public static <T> void checkNotNull(T value, Action<T> action) {
        if (value != null) {
            action.done(value);
        }
    }
}
