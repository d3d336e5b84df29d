package com.alibaba.ariver.kernel.common.utils;

import java.lang.reflect.Method;

/** Stand-in for the mini-app kernel's reflection helper. */
public class ReflectUtils {
    public static Object invokeStaticMethod(Class<?> clazz, String name, Class<?>[] types, Object[] args) {
        try {
            Method method = clazz.getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method.invoke(null, args);
        } catch (Throwable e) {
            return null;
        }
    }

    /** Calls the named class's static method that takes no arguments. */
    public static Object invokeMethod(String className, String methodName) throws Exception {
        Method method = Class.forName(className).getDeclaredMethod(methodName);
        method.setAccessible(true);
        return method.invoke(null);
    }
}
