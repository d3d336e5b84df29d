package com.alibaba.ariver.kernel.common.utils;

import java.util.Collection;
import java.util.Map;

/** Stand-in for the mini-app kernel's collection helpers. */
public class CollectionUtils {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
