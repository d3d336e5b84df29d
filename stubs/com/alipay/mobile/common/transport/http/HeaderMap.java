package com.alipay.mobile.common.transport.http;

import java.util.HashMap;
import java.util.Locale;

/** Stand-in for the transport library's header map: header names match without regard to case. */
public class HeaderMap<K, V> extends HashMap<K, V> {
    @SuppressWarnings("unchecked")
    private Object normalize(Object key) {
        return key instanceof String ? ((String) key).toLowerCase(Locale.US) : key;
    }

    @SuppressWarnings("unchecked")
    @Override
    public V put(K key, V value) {
        return super.put((K) normalize(key), value);
    }

    @Override
    public V get(Object key) {
        return super.get(normalize(key));
    }

    @Override
    public boolean containsKey(Object key) {
        return super.containsKey(normalize(key));
    }

    @Override
    public V remove(Object key) {
        return super.remove(normalize(key));
    }
}
