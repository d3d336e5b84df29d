package com.milavan.minisdk.utils;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns bridge parameters into the plain map that mini plug-ins and link calls take.
 */
public class MapUtils {

    /**
     * A null object gives an empty map. Values are copied as they are, nested objects included.
     */
    public static HashMap<String, Object> convertJSONtoMap(JSONObject json) {
        HashMap<String, Object> map = new HashMap<>();
        if (json == null) {
            return map;
        }
        for (Map.Entry<String, Object> entry : json.entrySet()) {
            map.put(entry.getKey(), entry.getValue());
        }
        return map;
    }
}
