// Stand-in for the WindVane JS bridge's plug-in registry: plug-in classes by the name page JS
// uses; createPlugin builds one for a web view so a bridge call can be executed.
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WVPluginManager {
    private static final Map<String, Class<? extends WVApiPlugin>> sPlugins = new ConcurrentHashMap<>();

    public static void registerPlugin(String name, Class<? extends WVApiPlugin> clazz) {
        registerPlugin(name, clazz, true);
    }

    public static void registerPlugin(String name, Class<? extends WVApiPlugin> clazz, boolean isSingleton) {
        if (name != null && clazz != null) {
            sPlugins.put(name, clazz);
        }
    }

    public static void unregisterPlugin(String name) {
        if (name != null) {
            sPlugins.remove(name);
        }
    }

    public static Class<? extends WVApiPlugin> getPluginClass(String name) {
        return name == null ? null : sPlugins.get(name);
    }

    /** A new plug-in of the class registered as {@code name}, set up for the web view; null if none. */
    public static WVApiPlugin createPlugin(String name, Context context, IWVWebView webView) {
        Class<? extends WVApiPlugin> clazz = getPluginClass(name);
        if (clazz == null) {
            return null;
        }
        try {
            WVApiPlugin plugin = clazz.newInstance();
            plugin.initialize(context, webView);
            return plugin;
        } catch (Exception e) {
            throw new IllegalStateException("cannot create plug-in " + name, e);
        }
    }
}
