/* Stand-in for the Weex 2 (MUS) render engine: engine set-up and registration of modules and JS bridges. The native engine is not
 * here, so isInitDone() stays false and containers report that the engine is not ready. */
package com.taobao.android.weex_framework;

import android.content.Context;

import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.module.MUSModuleManager;

public class MUSEngine {
    private static volatile boolean initDone;

    public static boolean isInitDone() {
        return initDone;
    }

    public static void registerModule(String name, Class<? extends MUSModule> moduleClass) {
        MUSModuleManager.registerModule(name, moduleClass);
    }

    public static void registerJSBridge(String name, IWeexJSBridgeFactory factory) {
        WeexJSBridgeRegistry.register(name, factory);
    }

    public static void setUpGlobalConfig(String key, String value) {
        MUSEnvironment.getWXConfig().put(key, value);
    }

    public static void updateLayoutParams(Context context) {
    }

    public static void updateDelayedNativeRegister() {
    }
}
