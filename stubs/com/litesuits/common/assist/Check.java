package com.litesuits.common.assist;

import java.util.Collection;
import java.util.Map;

/**
 * Stand-in for LiteCommon's Check: emptiness tests for text, collections, maps and arrays.
 */
public final class Check {
    private Check() {
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
