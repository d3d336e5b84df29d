package com.litesuits.http.data;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

/**
 * Stand-in for LiteHttp's FastJson converter, on the served fastjson library.
 */
public class FastJson extends Json {

    @Override
    public String toJson(Object data) {
        return JSON.toJSONString(data);
    }

    @Override
    public <T> T toObject(String json, Class<T> claxx) {
        return JSON.parseObject(json, claxx);
    }

    @Override
    public <T> T toObject(String json, Type type) {
        return JSON.parseObject(json, type);
    }
}
