package com.alipay.mobile.base.config;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.base.config.model.ConfigInfo;

/** Turns a config record into the JSON kept in the rollback preferences, and back. */
public class ReflectUtils {
    public static ConfigInfo parseObject2ConfigInfo(String json) {
        return JSON.parseObject(json, ConfigInfo.class);
    }

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }
}
