/* Stand-in for the Weex 2 (MUS) render engine: the JS bridge factories registered by name. */
package com.taobao.android.weex_framework;

import java.util.concurrent.ConcurrentHashMap;

public class WeexJSBridgeRegistry {
    private static final ConcurrentHashMap<String, IWeexJSBridgeFactory> FACTORIES = new ConcurrentHashMap<>();

    public static void register(String name, IWeexJSBridgeFactory factory) {
        FACTORIES.put(name, factory);
    }

    public static IWeexJSBridgeFactory get(String name) {
        return name == null ? null : FACTORIES.get(name);
    }
}
