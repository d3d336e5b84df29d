package com.milavan.wireless.sdk.dplatform.delivery;

import com.alibaba.fastjson.JSONObject;

/**
 * Reads typed values from a JSON object, with a default when a key is absent or unreadable.
 */
public class JsonHelper {

    private final JSONObject json;

    public JsonHelper(JSONObject json) {
        this.json = json;
    }

    public String getParamString(String key, String def) {
        try {
            String value = json.getString(key);
            return value == null ? def : value;
        } catch (Exception e) {
            return def;
        }
    }

    public int getParamInt(String key, int def) {
        try {
            Integer value = json.getInteger(key);
            return value == null ? def : value;
        } catch (Exception e) {
            return def;
        }
    }

    public long getParamLong(String key, long def) {
        try {
            Long value = json.getLong(key);
            return value == null ? def : value;
        } catch (Exception e) {
            return def;
        }
    }
}
