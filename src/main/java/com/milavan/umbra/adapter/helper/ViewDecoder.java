/*
 * Fills the fields marked with ViewID on a target object by finding views under a root view
 * through reflection.
 */
package com.milavan.umbra.adapter.helper;

import android.support.v4.util.ArrayMap;
import android.view.View;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;

public class ViewDecoder {

    private static final ArrayMap<String, HashSet<Field>> fields;
    
    static {
        fields = new ArrayMap<>();
    }

    public static void invoke(Object target, View root) {
        Class<?> clazz = target.getClass();
        // Field sets are keyed by class name; on a miss or an empty set the fields are collected
        // afresh.
        HashSet<Field> set = fields.get(clazz.getName());
        if (set == null) {
            set = new HashSet<>();
        }

        if (set.size() == 0) {
            // getFields gives public fields including inherited ones and getDeclaredFields gives
            // every field of this class only; the HashSet drops public fields that both return.
            Field[] sf = clazz.getFields();
            set.addAll(Arrays.asList(sf));
            set.addAll(Arrays.asList(clazz.getDeclaredFields()));
        }

        for (Field item : set) {
            ViewID annotation = item.getAnnotation(ViewID.class);
            if (annotation == null) {
                continue;
            }

            // Lets private and package-private fields be written.
            item.setAccessible(true);
            try {
                // A positive PID searches for ID inside that parent; a missing parent throws
                // NullPointerException, which the catch logs before moving on to the next field.
                if (annotation.PID() > 0) {
                    item.set(target, root.findViewById(annotation.PID()).findViewById(annotation.ID()));
                } else {
                    item.set(target, root.findViewById(annotation.ID()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
