package com.milavan.umbra.common.bridge.helper;

import com.milavan.umbra.common.bridge.listener.IUmbraListener;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of live view listeners, each under its own key.
 */
public class UmbraManager {
    private static final Map<String, IUmbraListener> LISTENERS = new ConcurrentHashMap<>();

    private UmbraManager() {
    }

    public static String register(IUmbraListener listener) {
        String key = UUID.randomUUID().toString();
        LISTENERS.put(key, listener);
        return key;
    }

    public static void unRegister(String key) {
        if (key != null) {
            LISTENERS.remove(key);
        }
    }
}
