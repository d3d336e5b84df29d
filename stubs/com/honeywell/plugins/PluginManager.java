// Stand-in for the barcode decoder SDK's (com.honeywell) plug-in registry: keeps the plug-ins and
// monitors, starts and stops them with the camera and hands decode results to the started ones.
package com.honeywell.plugins;

import com.honeywell.barcode.HSMDecodeResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PluginManager {

    private static final List<SwiftPlugin> plugins = new CopyOnWriteArrayList<>();
    private static final List<PluginMonitorEventListener> monitors = new CopyOnWriteArrayList<>();

    public static void addPlugin(SwiftPlugin plugin) {
        if (plugin == null || plugins.contains(plugin)) {
            return;
        }
        plugins.add(plugin);
        for (PluginMonitorEventListener m : monitors) {
            m.onPluginAdded(plugin);
        }
    }

    public static void removePlugin(SwiftPlugin plugin) {
        if (plugins.remove(plugin)) {
            plugin.stop();
            for (PluginMonitorEventListener m : monitors) {
                m.onPluginRemoved(plugin);
            }
        }
    }

    public static void removeAllPlugins() {
        for (SwiftPlugin plugin : plugins) {
            removePlugin(plugin);
        }
    }

    public static void startPlugins() {
        for (SwiftPlugin plugin : plugins) {
            plugin.start();
        }
    }

    public static void stopPlugins() {
        for (SwiftPlugin plugin : plugins) {
            plugin.stop();
        }
    }

    public static void onDecode(HSMDecodeResult[] results) {
        for (SwiftPlugin plugin : plugins) {
            if (plugin.isStarted()) {
                plugin.onDecode(results);
            }
        }
    }

    public static void onDecodeFailed() {
        for (SwiftPlugin plugin : plugins) {
            if (plugin.isStarted()) {
                plugin.onDecodeFailed();
            }
        }
    }

    public static void addPluginMonitorEventListener(PluginMonitorEventListener listener) {
        if (listener != null && !monitors.contains(listener)) {
            monitors.add(listener);
        }
    }

    public static void removePluginMonitorEventListener(PluginMonitorEventListener listener) {
        monitors.remove(listener);
    }

    static void onPluginResultFound() {
        for (PluginMonitorEventListener m : monitors) {
            m.onPluginResultFound();
        }
    }
}
