package com.alipay.mobile.nebula.activity;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the H5 container's activity-result registry (the container's activities, which
 * hand results to it, are not here): it keeps the listeners that plug-ins put in until they
 * remove them.
 */
public class H5ActivityResultManager {
    private static final H5ActivityResultManager INSTANCE = new H5ActivityResultManager();

    private final CopyOnWriteArrayList<OnH5ActivityResult> listeners = new CopyOnWriteArrayList<>();

    public static H5ActivityResultManager getInstance() {
        return INSTANCE;
    }

    public void put(OnH5ActivityResult listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void remove(OnH5ActivityResult listener) {
        listeners.remove(listener);
    }
}
