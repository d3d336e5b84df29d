package com.alipay.mobile.h5container.api;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the H5 container's per-node data objects (what H5CoreNode.getData(Class, boolean) reads). */
final class H5NodeDataStore {
    private static final Map<Object, Map<Class<?>, Object>> DATA = new WeakHashMap<>();

    private H5NodeDataStore() {
    }

    @SuppressWarnings("unchecked")
    static synchronized <T> T get(Object node, Class<T> clazz, boolean create) {
        Map<Class<?>, Object> data = DATA.get(node);
        if (data == null) {
            if (!create) {
                return null;
            }
            data = new ConcurrentHashMap<>();
            DATA.put(node, data);
        }
        Object value = data.get(clazz);
        if (value == null && create) {
            try {
                value = clazz.newInstance();
                data.put(clazz, value);
            } catch (Exception e) {
                return null;
            }
        }
        return (T) value;
    }
}
