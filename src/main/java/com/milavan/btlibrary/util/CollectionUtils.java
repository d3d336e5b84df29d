package com.milavan.btlibrary.util;

import java.util.Collection;

/**
 * Null-safe emptiness checks for the printer drivers' read buffers and device sets.
 */
public class CollectionUtils {

    public static boolean isEmpty(byte[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
