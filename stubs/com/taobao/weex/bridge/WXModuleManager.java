// Stand-in for the Weex SDK's module registry and dispatcher: keeps the classes registered by
// name, creates one module object per page instance on first call and invokes the method marked
// @JSMethod (or @WXModuleAnno) with the page's arguments converted to the parameter types.
package com.taobao.weex.bridge;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.util.TypeUtils;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.Destroyable;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXModuleManager {
    private static final Map<String, Class<? extends WXModule>> sModules = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, WXModule>> sInstanceModules = new ConcurrentHashMap<>();

    public static boolean registerModule(String name, Class<? extends WXModule> clazz) {
        if (name == null || clazz == null) {
            return false;
        }
        sModules.put(name, clazz);
        return true;
    }

    public static Class<? extends WXModule> getModuleClass(String name) {
        return name == null ? null : sModules.get(name);
    }

    public static boolean hasModule(String name) {
        return getModuleClass(name) != null;
    }

    /** Names of the page-callable methods of module {@code name}, as a JSON array; null if unknown. */
    public static String getModuleMethods(String name) {
        Class<? extends WXModule> clazz = getModuleClass(name);
        if (clazz == null) {
            return null;
        }
        return JSON.toJSONString(new ArrayList<>(methodsOf(clazz).keySet()));
    }

    private static Map<String, Method> methodsOf(Class<?> clazz) {
        Map<String, Method> methods = new LinkedHashMap<>();
        for (Method m : clazz.getMethods()) {
            JSMethod js = m.getAnnotation(JSMethod.class);
            if (js != null) {
                methods.put("_".equals(js.alias()) ? m.getName() : js.alias(), m);
            } else if (m.getAnnotation(WXModuleAnno.class) != null) {
                methods.put(m.getName(), m);
            }
        }
        return methods;
    }

    public static Collection<WXModule> modulesOf(String instanceId) {
        Map<String, WXModule> modules = sInstanceModules.get(instanceId);
        return modules == null ? Collections.<WXModule>emptyList() : new ArrayList<>(modules.values());
    }

    public static WXModule findModule(String instanceId, String moduleName) {
        Map<String, WXModule> modules = sInstanceModules.get(instanceId);
        WXModule module = modules == null ? null : modules.get(moduleName);
        if (module != null) {
            return module;
        }
        Class<? extends WXModule> clazz = getModuleClass(moduleName);
        WXSDKInstance instance = WXSDKManager.getInstance().getSDKInstance(instanceId);
        if (clazz == null || instance == null) {
            return null;
        }
        try {
            module = clazz.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create module " + moduleName, e);
        }
        module.mWXSDKInstance = instance;
        module.setModuleName(moduleName);
        if (modules == null) {
            modules = new ConcurrentHashMap<>();
            sInstanceModules.put(instanceId, modules);
        }
        modules.put(moduleName, module);
        return module;
    }

    public static Object callModuleMethod(String instanceId, String moduleName, String methodName, JSONArray args) {
        WXModule module = findModule(instanceId, moduleName);
        if (module == null) {
            throw new IllegalArgumentException("no module " + moduleName);
        }
        Method method = pick(module.getClass(), methodName, args);
        if (method == null) {
            throw new IllegalArgumentException("no method " + methodName + " in module " + moduleName);
        }
        Type[] types = method.getGenericParameterTypes();
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            Object arg = args != null && i < args.size() ? args.get(i) : null;
            if (types[i] == JSCallback.class && arg != null && !(arg instanceof JSCallback)) {
                values[i] = new SimpleJSCallback(instanceId, arg.toString());
            } else if (arg == null || types[i] == Object.class) {
                values[i] = arg == null ? defaultOf(types[i]) : arg;
            } else {
                values[i] = TypeUtils.cast(arg, types[i], com.alibaba.fastjson.parser.ParserConfig.getGlobalInstance());
            }
        }
        try {
            return method.invoke(module, values);
        } catch (java.lang.reflect.InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Of the overloads exported under one name, the one whose parameters take the page's
     * arguments as they are (a String for String, a whole number for int, ...); else the first.
     */
    private static Method pick(Class<?> clazz, String methodName, JSONArray args) {
        Method best = null;
        int bestScore = -1;
        List<Method> candidates = new ArrayList<>();
        for (Method m : clazz.getMethods()) {
            JSMethod js = m.getAnnotation(JSMethod.class);
            String name = js != null ? ("_".equals(js.alias()) ? m.getName() : js.alias())
                    : m.getAnnotation(WXModuleAnno.class) != null ? m.getName() : null;
            if (methodName.equals(name)) {
                candidates.add(m);
            }
        }
        Collections.sort(candidates, (a, b) -> a.toString().compareTo(b.toString()));
        for (Method m : candidates) {
            Class<?>[] types = m.getParameterTypes();
            int score = 0;
            for (int i = 0; i < types.length && args != null && i < args.size(); i++) {
                Object arg = args.get(i);
                if (arg != null && (types[i].isInstance(arg) && types[i] != Object.class
                        || types[i].isPrimitive() && wrapperOf(types[i]).isInstance(arg))) {
                    score++;
                }
            }
            if (score > bestScore) {
                best = m;
                bestScore = score;
            }
        }
        return best;
    }

    private static Class<?> wrapperOf(Class<?> primitive) {
        return java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(primitive, 1), 0).getClass();
    }

    private static Object defaultOf(Type type) {
        if (type == boolean.class) {
            return false;
        }
        if (type == int.class || type == long.class || type == short.class || type == byte.class) {
            return TypeUtils.cast(0, type, com.alibaba.fastjson.parser.ParserConfig.getGlobalInstance());
        }
        if (type == double.class || type == float.class) {
            return TypeUtils.cast(0, type, com.alibaba.fastjson.parser.ParserConfig.getGlobalInstance());
        }
        if (type == char.class) {
            return '\0';
        }
        return null;
    }

    public static void destroyInstanceModules(String instanceId) {
        Map<String, WXModule> modules = sInstanceModules.remove(instanceId);
        if (modules == null) {
            return;
        }
        List<WXModule> list = new ArrayList<>(modules.values());
        for (WXModule m : list) {
            if (m instanceof Destroyable) {
                ((Destroyable) m).destroy();
            }
        }
    }
}
