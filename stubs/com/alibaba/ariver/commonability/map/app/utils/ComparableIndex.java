package com.alibaba.ariver.commonability.map.app.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the mini-app map component's indexed value: a value with the index it had in its
 * request list, so a sorted list still tells where each value came from.
 */
public class ComparableIndex {
    public int index;
    public Object value;

    public ComparableIndex(int index, Object value) {
        this.index = index;
        this.value = value;
    }

    /** The values with their indexes, in ascending order of value (equal values keep their order). */
    public static <T extends Comparable<? super T>> List<ComparableIndex> sort(List<T> values) {
        List<ComparableIndex> list = new ArrayList<>(values.size());
        for (int i = 0; i < values.size(); i++) {
            list.add(new ComparableIndex(i, values.get(i)));
        }
        Collections.sort(list, new Comparator<ComparableIndex>() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(ComparableIndex a, ComparableIndex b) {
                return ((T) a.value).compareTo((T) b.value);
            }
        });
        return list;
    }
}
