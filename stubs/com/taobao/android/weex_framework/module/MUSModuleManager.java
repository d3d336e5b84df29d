/* Stand-in for the Weex 2 (MUS) render engine: the module classes registered by name, and the dispatch of a page's call
 * to the @MUSMethod method of the instance's module object; a call to a module not registered here goes to the module
 * bridge adapter, when the host set one. */
package com.taobao.android.weex_framework.module;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSDKManager;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.adapter.IModuleBridgeAdapter;
import com.taobao.android.weex_framework.bridge.NativeInvokeHelper;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.android.weex_framework.util.MUSLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

public class MUSModuleManager {
    private static final ConcurrentHashMap<String, Class<? extends MUSModule>> MODULES = new ConcurrentHashMap<>();

    public static void registerModule(String name, Class<? extends MUSModule> moduleClass) {
        MODULES.put(name, moduleClass);
    }

    public static boolean isModuleAvailable(String name) {
        return name != null && MODULES.containsKey(name);
    }

    /** The names of the module's page-callable methods, as a JSON array. */
    public static String getModuleMethods(String name) {
        JSONArray names = new JSONArray();
        Class<? extends MUSModule> cls = name == null ? null : MODULES.get(name);
        if (cls != null) {
            for (Method m : cls.getMethods()) {
                if (m.isAnnotationPresent(MUSMethod.class)) {
                    names.add(m.getName());
                }
            }
        }
        return names.toJSONString();
    }

    public static Object callModuleMethod(MUSDKInstance instance, String moduleName, String methodName,
                                          MUSValue[] args, NativeInvokeHelper helper) {
        Class<? extends MUSModule> cls = MODULES.get(moduleName);
        if (cls == null) {
            IModuleBridgeAdapter adapter = MUSDKManager.getInstance().getBridgeAdapter();
            return adapter == null ? null : adapter.forward(moduleName, methodName, args, instance);
        }
        try {
            MUSModule module = instance.getModule(moduleName);
            if (module == null) {
                Constructor<? extends MUSModule> c = cls.getConstructor(String.class, MUSDKInstance.class);
                module = c.newInstance(moduleName, instance);
                instance.addModule(moduleName, module);
            }
            for (Method m : cls.getMethods()) {
                if (m.getName().equals(methodName) && m.isAnnotationPresent(MUSMethod.class)) {
                    return m.invoke(module, helper.convert(m.getGenericParameterTypes(), args));
                }
            }
        } catch (Exception e) {
            MUSLog.e(instance, "call " + moduleName + "." + methodName + " failed", e);
        }
        return null;
    }
}
