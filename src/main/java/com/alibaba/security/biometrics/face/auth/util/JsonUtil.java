package com.alibaba.security.biometrics.face.auth.util;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON工具类
 */
public class JsonUtil {

    /**
     * Bundle转JSON字符串，嵌套的Bundle转为对象，数组转为JSON数组
     */
    public static String toJson(Bundle bundle) {
        return toJsonObject(bundle).toString();
    }

    private static JSONObject toJsonObject(Bundle bundle) {
        JSONObject json = new JSONObject();
        if (bundle == null) {
            return json;
        }
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            try {
                if (value instanceof Bundle) {
                    json.put(key, toJsonObject((Bundle) value));
                } else if (value != null && value.getClass().isArray()) {
                    json.put(key, new JSONArray(value));
                } else {
                    json.put(key, value == null ? JSONObject.NULL : value);
                }
            } catch (Exception e) {
                // skip a value JSON can not hold
            }
        }
        return json;
    }
}
