package com.alibaba.ariver.kernel.common.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app kernel's null-safe JSON helpers, over fastjson. */
public class JSONUtils {
    public static JSONObject parseObject(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return JSON.parseObject(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static JSONArray parseArray(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return JSON.parseArray(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String getString(JSONObject json, String key) {
        return getString(json, key, null);
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        if (json == null || !json.containsKey(key)) {
            return defaultValue;
        }
        String value = json.getString(key);
        return value == null ? defaultValue : value;
    }

    public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
        if (json == null || !json.containsKey(key)) {
            return defaultValue;
        }
        try {
            return json.getBooleanValue(key);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static int getInt(JSONObject json, String key, int defaultValue) {
        if (json == null || !json.containsKey(key)) {
            return defaultValue;
        }
        try {
            return json.getIntValue(key);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static int getInt(JSONObject json, String key) {
        return getInt(json, key, 0);
    }

    public static long getLong(JSONObject json, String key, long defaultValue) {
        if (json == null || !json.containsKey(key)) {
            return defaultValue;
        }
        try {
            return json.getLongValue(key);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static boolean contains(JSONObject json, String key) {
        return json != null && json.containsKey(key);
    }

    /** Parses UTF-8 JSON bytes into the class; null when they do not parse. */
    public static <T> T parseObject(byte[] bytes, Class<T> clazz) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        try {
            return JSON.parseObject(new String(bytes, "UTF-8"), clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static java.util.List<String> toStringArray(JSONArray array) {
        if (array == null) {
            return null;
        }
        java.util.List<String> out = new java.util.ArrayList<>(array.size());
        for (int i = 0; i < array.size(); i++) {
            out.add(array.getString(i));
        }
        return out;
    }

    public static JSONObject getJSONObject(JSONObject json, String key, JSONObject defaultValue) {
        if (json == null || !(json.get(key) instanceof JSONObject)) {
            return defaultValue;
        }
        return json.getJSONObject(key);
    }

    public static JSONArray getJSONArray(JSONObject json, String key, JSONArray defaultValue) {
        if (json == null || !(json.get(key) instanceof JSONArray)) {
            return defaultValue;
        }
        return json.getJSONArray(key);
    }

    /** The key's value as it is, or the default when the object or the key is missing. */
    public static Object getValue(JSONObject json, String key, Object defaultValue) {
        if (json == null || !json.containsKey(key)) {
            return defaultValue;
        }
        return json.get(key);
    }
}
