// Stand-in for the DinamicX template engine's map from long keys (widget type ids) to values.
package com.taobao.android.dinamicx.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class DXLongSparseArray<E> {
    private final Map<Long, E> map;

    public DXLongSparseArray() {
        this(10);
    }

    public DXLongSparseArray(int initialCapacity) {
        map = new LinkedHashMap<>(Math.max(initialCapacity, 1));
    }

    public void put(long key, E value) {
        map.put(key, value);
    }

    public E get(long key) {
        return map.get(key);
    }

    public int size() {
        return map.size();
    }

    public Map<Long, E> asMap() {
        return map;
    }
}
