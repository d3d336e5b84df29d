/*
 * ARouter serialization service that passes each JSON conversion straight to JsonUtil.
 * Object-to-JSON, JSON-to-class and JSON-to-generic-Type parsing therefore all follow JsonUtil's
 * rules, and init does nothing.
 */
package com.milavan.wireless.sdk.router.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.milavan.wireless.sdk.router.util.JsonUtil;

import java.lang.reflect.Type;

public class JsonServiceImpl implements SerializationService {

    @Override
    public <T> T json2Object(String text, Class<T> clazz) {
        return JsonUtil.json2Object(text,clazz);
    }

    @Override
    public String object2Json(Object instance) {
        return JsonUtil.object2Json(instance);
    }

    @Override
    public <T> T parseObject(String input, Type clazz) {
        return JsonUtil.parseObject(input,clazz);
    }

    @Override
    public void init(Context context) {
    }
}
