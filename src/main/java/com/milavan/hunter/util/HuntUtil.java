package com.milavan.hunter.util;

import android.text.TextUtils;

import com.milavan.hunter.model.EventRecord;
import com.milavan.hunter.sdk.HunterTrack;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/** Helpers for hunter records: validity checks, dynamic pre-info and object-to-map conversion. */
public class HuntUtil {
    /** A record is invalid when it is missing or has neither a label nor properties. */
    public static boolean isInvalidRecord(EventRecord record) {
        return record == null || record.isEmpty();
    }

    /** A path node also needs the label of the path it belongs to. */
    public static boolean isInvalidRecordNode(EventRecord record) {
        return isInvalidRecord(record) || TextUtils.isEmpty(record.label);
    }

    /** Adds the adapter's dynamic pre-info (for example the user name) to the map. */
    public static void addDynamicPreInfo(Map<String, Object> map) {
        if (map == null) {
            return;
        }
        Map<String, Object> dynamic = HunterTrack.getInstance().dynamicPreInfo();
        if (CollectionUtils.isNotEmpty(dynamic)) {
            map.putAll(dynamic);
        }
    }

    /** The first key whose value in the map is a non-empty string, or null. */
    public static String getNonEmptyValue(Map<String, ?> map, String... keys) {
        if (map == null || keys == null) {
            return null;
        }
        for (String key : keys) {
            Object value = map.get(key);
            if (value != null && !TextUtils.isEmpty(String.valueOf(value))) {
                return String.valueOf(value);
            }
        }
        return null;
    }

    /** The non-static fields of an object, by field name; null values are left out. */
    public static Map<String, Object> objectToMap(Object obj) throws IllegalAccessException {
        Map<String, Object> map = new HashMap<>();
        if (obj == null) {
            return map;
        }
        for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(obj);
                if (value != null && !map.containsKey(field.getName())) {
                    map.put(field.getName(), value);
                }
            }
        }
        return map;
    }
}
