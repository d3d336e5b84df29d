package com.milavan.sdk.common.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BeanUtils {

    /**
     * The bean's properties as a map, by their JSON names; empty for null.
     */
    public static Map<String, Object> objectToMap(Object bean) {
        if (bean == null) {
            return new HashMap<>();
        }
        Object json = JSON.toJSON(bean);
        return json instanceof JSONObject ? ((JSONObject) json).getInnerMap() : new HashMap<String, Object>();
    }
}
