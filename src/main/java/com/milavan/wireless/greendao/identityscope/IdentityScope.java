package com.milavan.wireless.greendao.identityscope;

import java.util.HashMap;
import java.util.Map;

/**
 * The entities a session has loaded or written, by key, so a row is one instance per session.
 */
public class IdentityScope<K, T> {
    private final Map<K, T> map = new HashMap<>();

    public synchronized T get(K key) {
        return map.get(key);
    }

    public synchronized void put(K key, T entity) {
        map.put(key, entity);
    }

    public synchronized void remove(K key) {
        map.remove(key);
    }

    public synchronized void clear() {
        map.clear();
    }
}
