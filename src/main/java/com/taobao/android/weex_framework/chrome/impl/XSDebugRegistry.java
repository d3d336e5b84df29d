/*
 * Keeps a process-wide map from plugin name to plugin class, filled when the class loads with the
 * "muise" entry, so callers can look up which AbsXSPlugin subclass serves a name.
 */
package com.taobao.android.weex_framework.chrome.impl;

import com.taobao.android.weex_framework.chrome.AbsXSPlugin;
import com.taobao.android.weex_framework.devtool.MuisePlugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class XSDebugRegistry {

    private static Map<String, Class<? extends AbsXSPlugin>> REG;

    static {
        REG = new ConcurrentHashMap<>();
        register("muise", MuisePlugin.class);
    }

    public static void register(final String name, final Class<? extends AbsXSPlugin> plugin) {
        // ConcurrentHashMap rejects null keys and values, so a null name or class throws;
        // registering a name again replaces the earlier class.
        REG.put(name, plugin);
    }

    public static Class<? extends AbsXSPlugin> getPluginClass(final String plugin) {
        return REG.get(plugin);
    }
}
