/*
 * Reads and writes fields and looks up methods by name through reflection, making each found
 * member accessible first. get and set go through getField and swallow any failure, so get returns
 * null both for a missing field and for a field whose value is null.
 */
package com.milavan.umbra.common.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class FieldUtil {

    private FieldUtil() {
    }

    public static Field getField(Object object, String fieldName, Class<?>... clazz) throws Exception {
        // Only fields declared on that exact class are found, not inherited ones; passing a class
        // as clazz looks there instead, and any classes after the first are ignored.
        Field field = (clazz == null || clazz.length == 0) ? object.getClass().getDeclaredField(fieldName) : clazz[0].getDeclaredField(fieldName);
        field.setAccessible(true);
        return field;
    }

    public static Object get(Object object, String fieldName, Class<?>... clazz) {
        try {
            return getField(object, fieldName, clazz).get(object);
        } catch (Exception e) {
            return null;
        }
    }


    public static Method getMethod(String methodName, Class<?> clazz, Class<?>... parameterTypes) {
        try {
            // Class.getMethod finds only public methods, inherited ones included; any lookup
            // failure yields null.
            Method method = clazz.getMethod(methodName, parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (Exception e) {
            e.fillInStackTrace();
            return null;
        }
    }

    public static void set(Object object, String fieldName, Object fieldValue, Class<?>... clazz) {
        try {
            Field field = getField(object, fieldName, clazz);
            if (field != null)
                field.set(object, fieldValue);
        } catch (Exception e) {
        }
    }


    /**
     * True for the eight primitives, their wrappers and String; void and arrays give false.
     */
    public static boolean isJavaBaseType(Class<?> type) {
        return type == boolean.class ||
                type == Boolean.class ||
                type == byte.class ||
                type == Byte.class ||
                type == char.class ||
                type == Character.class ||
                type == short.class ||
                type == Short.class ||
                type == int.class ||
                type == Integer.class ||
                type == long.class ||
                type == Long.class ||
                type == float.class ||
                type == Float.class ||
                type == double.class ||
                type == Double.class ||
                type == String.class;
    }
}
