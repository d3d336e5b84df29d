package com.alipay.mobile.common.logging.util;

import java.lang.reflect.Method;

/**
 * Stand-in for the mPaaS log library's reflection helper: calls a method or sets a field of a class
 * found by name.
 */
public class ReflectUtil {
    public static Object invokeMethod(String className, String methodName, Class<?>[] parameterTypes,
                                      Object receiver, Object[] args) throws Exception {
        Class<?> clazz = Class.forName(className);
        Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
        method.setAccessible(true);
        return method.invoke(receiver, args);
    }

    /** Sets a field of a class found by name; a null receiver sets a static field. */
    public static void setField(String className, String fieldName, Object receiver, Object value) throws Exception {
        java.lang.reflect.Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(receiver, value);
    }
}
