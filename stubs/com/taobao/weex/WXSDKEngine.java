// Stand-in for the Weex SDK's engine entry: initialisation and the registries of native modules
// and elements by name (the page-side JS engine itself is not here).
package com.taobao.weex;

import android.app.Application;
import android.content.Context;

import com.taobao.weex.bridge.WXModuleManager;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.SimpleComponentHolder;
import com.taobao.weex.ui.component.WXComponent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXSDKEngine {
    private static final Map<String, SimpleComponentHolder> sComponents = new ConcurrentHashMap<>();
    private static final Map<String, Object> sCustomOptions = new HashMap<>();
    private static volatile boolean sInitialized;
    private static InitConfig sConfig;

    public static void initialize(Application application, InitConfig config) {
        WXEnvironment.sApplication = application;
        sConfig = config;
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static InitConfig getInitConfig() {
        return sConfig;
    }

    public static void addCustomOptions(String key, String value) {
        synchronized (sCustomOptions) {
            sCustomOptions.put(key, value);
        }
    }

    public static Map<String, Object> getCustomOptions() {
        synchronized (sCustomOptions) {
            return new HashMap<>(sCustomOptions);
        }
    }

    public static boolean registerModule(String moduleName, Class<? extends WXModule> moduleClass) throws WXException {
        return registerModule(moduleName, moduleClass, false);
    }

    public static boolean registerModule(String moduleName, Class<? extends WXModule> moduleClass, boolean global) throws WXException {
        if (moduleName == null || moduleClass == null) {
            throw new WXException("module name and class are required");
        }
        return WXModuleManager.registerModule(moduleName, moduleClass);
    }

    public static boolean registerComponent(String type, Class<? extends WXComponent> clazz) throws WXException {
        return registerComponent(new SimpleComponentHolder(clazz), true, type);
    }

    public static boolean registerComponent(String type, Class<? extends WXComponent> clazz, boolean appendTree) throws WXException {
        return registerComponent(new SimpleComponentHolder(clazz), appendTree, type);
    }

    public static boolean registerComponent(SimpleComponentHolder holder, boolean appendTree, String... names) throws WXException {
        if (holder == null || names == null || names.length == 0) {
            throw new WXException("component holder and name are required");
        }
        for (String name : names) {
            sComponents.put(name, holder);
        }
        return true;
    }

    public static SimpleComponentHolder getComponent(String type) {
        return type == null ? null : sComponents.get(type);
    }

    public static void reload() {
    }

    public static void reload(Context context, boolean remoteDebug) {
        WXEnvironment.sRemoteDebugMode = remoteDebug;
    }
}
