/* Stand-in for the Weex 2 (MUS) render engine: a value passed between Java and the JS engine. */
package com.taobao.android.weex_framework;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class MUSValue {
    public static final int NULL = 0;
    public static final int STRING = 1;
    public static final int JSON_OBJECT = 8;
    public static final int FUNCTION = 3;
    public static final int NUMBER = 4;

    private final int type;
    private final Object value;

    private MUSValue(int type, Object value) {
        this.type = type;
        this.value = value;
    }

    public static MUSValue ofString(String value) {
        return new MUSValue(value == null ? NULL : STRING, value);
    }

    public static MUSValue ofJSON(Object json) {
        return new MUSValue(json == null ? NULL : JSON_OBJECT, json);
    }

    public static MUSValue ofFunction(int functionId) {
        return new MUSValue(FUNCTION, functionId);
    }

    public static boolean isNill(MUSValue value) {
        return value == null || value.type == NULL;
    }

    public int getType() {
        return type;
    }

    public boolean isString() {
        return type == STRING;
    }

    public boolean isFunction() {
        return type == FUNCTION;
    }

    public int getFunctionId() {
        return type == FUNCTION ? (Integer) value : -1;
    }

    public String getStringValue() {
        if (value == null) {
            return null;
        }
        return value instanceof String ? (String) value : JSON.toJSONString(value);
    }

    public Object toJavaObject() {
        if (type == JSON_OBJECT && value instanceof String) {
            return JSON.parse((String) value);
        }
        return value;
    }

    public Object getValue() {
        return toJavaObject();
    }

    public String getJSONStringValue() {
        return getStringValue();
    }

    public String convertToString() {
        return getStringValue();
    }

    @Override
    public String toString() {
        return getStringValue();
    }
}
