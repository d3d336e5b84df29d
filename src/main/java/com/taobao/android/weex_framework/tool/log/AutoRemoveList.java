package com.taobao.android.weex_framework.tool.log;

import java.util.ArrayList;

/**
 * A list that keeps at most maxSize items, dropping the oldest when a new one is added.
 */
class AutoRemoveList<T> extends ArrayList<T> {
    private final int maxSize;

    AutoRemoveList(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public boolean add(T item) {
        boolean added = super.add(item);
        while (size() > maxSize && !isEmpty()) {
            remove(0);
        }
        return added;
    }
}
