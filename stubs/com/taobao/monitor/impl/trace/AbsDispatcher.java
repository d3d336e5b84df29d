/* Stand-in for the page-performance monitor (APM) framework: keeps the listeners of one dispatcher. */
package com.taobao.monitor.impl.trace;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbsDispatcher<T> implements IDispatcher<T> {
    protected final List<T> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void addListener(T listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(T listener) {
        listeners.remove(listener);
    }

    boolean isEmpty() {
        return listeners.isEmpty();
    }
}
