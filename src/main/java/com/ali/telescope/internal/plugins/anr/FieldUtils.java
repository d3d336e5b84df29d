/*
 * Reflection helpers that read or write one field of a target object, making the field accessible
 * before each access so non-public fields work too.
 */
package com.ali.telescope.internal.plugins.anr;

import java.lang.reflect.Field;

public class FieldUtils {

    public static boolean setFieldToObject(Object target, Field field, Object oldObject, Object newObject) throws IllegalAccessException {
        // Compares by reference, so an equal but distinct object is still written; when both are
        // the same instance nothing is set and false is returned.
        if (oldObject != newObject) {
            field.setAccessible(true);
            field.set(target, newObject);
            return true;
        }
        return false;
    }


    public static <T> T getObjectFromField(Object target, Field field) throws IllegalAccessException {
        field.setAccessible(true);
        Object obj = field.get(target);
        return (T) obj;

    }
}
