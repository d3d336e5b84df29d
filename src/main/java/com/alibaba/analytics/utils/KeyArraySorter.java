package com.alibaba.analytics.utils;

import java.util.Arrays;
import java.util.Collections;

/**
 * Sorts resource keys, ascending or descending, so that signatures do not depend on map order.
 */
public class KeyArraySorter {
    private static final KeyArraySorter INSTANCE = new KeyArraySorter();

    public static KeyArraySorter getInstance() {
        return INSTANCE;
    }

    public String[] sortResourcesList(String[] keys, boolean ascending) {
        if (keys == null) {
            return null;
        }
        String[] sorted = keys.clone();
        if (ascending) {
            Arrays.sort(sorted);
        } else {
            Arrays.sort(sorted, Collections.<String>reverseOrder());
        }
        return sorted;
    }
}
