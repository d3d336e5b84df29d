package com.alipay.mobile.beehive.contentsec.utils;

import com.alibaba.fastjson.JSONObject;

/**
 * Typed reads from a JSON object that fall back to the given default when the key is missing or
 * its value does not convert.
 */
public class JSONUtils {
    public static String getString(JSONObject json, String key, String defaultValue) {
        if (json == null || !json.containsKey(key)) {
            return defaultValue;
        }
        String value = json.getString(key);
        return value == null ? defaultValue : value;
    }

    public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
        try {
            return json == null || !json.containsKey(key) ? defaultValue : json.getBooleanValue(key);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static int getInt(JSONObject json, String key, int defaultValue) {
        try {
            return json == null || !json.containsKey(key) ? defaultValue : json.getIntValue(key);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static float getFloat(JSONObject json, String key, float defaultValue) {
        try {
            return json == null || !json.containsKey(key) ? defaultValue : json.getFloatValue(key);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
