package com.milavan.wireless.adapter;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide registry of the adapters the host app plugs in, by the interface they implement.
 */
public class AdapterManager {

    private final ConcurrentHashMap<Class<?>, Object> adapters = new ConcurrentHashMap<>();

    private AdapterManager() {
    }

    public static AdapterManager getInstance() {
        return Holder.INSTANCE;
    }

    public <T> void register(Class<T> adapterInterface, T adapter) {
        adapters.put(adapterInterface, adapter);
    }

    /**
     * The adapter registered for the interface, or null.
     */
    public <T> T findAdapter(Class<T> adapterInterface) {
        return adapterInterface.cast(adapters.get(adapterInterface));
    }

    private static class Holder {
        private static final AdapterManager INSTANCE = new AdapterManager();
    }
}
