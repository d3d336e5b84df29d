package com.litesuits.http.data;

import java.lang.reflect.Type;

/**
 * Stand-in for LiteHttp's Json: the process-wide JSON converter (FastJson unless another is set).
 */
public abstract class Json {
    private static volatile Json json;

    public static Json get() {
        if (json == null) {
            json = new FastJson();
        }
        return json;
    }

    public static Json set(Json newJson) {
        json = newJson;
        return newJson;
    }

    public abstract String toJson(Object data);

    public abstract <T> T toObject(String json, Class<T> claxx);

    public abstract <T> T toObject(String json, Type type);
}
