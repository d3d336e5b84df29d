/*
 * Wraps one fastjson JSONObject as a fluent builder and reader of parameters, and adds static
 * conversions between JSON text, JSONObject, Bundle, Map and Java objects. Constructors and
 * initParam choose the backing object. The addParam and mergeParams methods write into it and
 * return this, so calls can be chained. The getParam methods read it back. buildParamJSONObject
 * and buildParamString export it. Nearly every method catches exceptions, prints them and falls
 * back to a default or null instead of throwing.
 */
package com.milavan.wireless.hybridx.framework.util;

import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;


public class JsonUtil {


    /**
     * The single object all instance methods read and write. It starts empty and is never set to
     * null, because initParam ignores null.
     */
    private JSONObject mParamJSONObject = new JSONObject();

    public JsonUtil() {
    }

    public JsonUtil(JSONObject jsonObject) {
        initParam(jsonObject);
    }

    /**
     * Text that does not parse, or null, leaves the empty object in place, because toJsonObject
     * returns null and initParam skips it.
     */
    public JsonUtil(String param) {
        JSONObject paramJsonObject = null;
        try {
            paramJsonObject = JsonUtil.toJsonObject(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initParam(paramJsonObject);
    }

    /**
     * Adopts the given object itself, so later addParam calls change the caller's JSONObject too.
     */
    public JsonUtil initParam(JSONObject paramJsonObject) {
        if (paramJsonObject != null) {
            mParamJSONObject = paramJsonObject;
        }
        return this;
    }

    /**
     * putAll overwrites keys that are already present, so the values in the merged object win.
     */
    public JsonUtil mergeParams(JSONObject paramsBundle) {
        if (paramsBundle != null) {
            try {
                mParamJSONObject.putAll(paramsBundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public JsonUtil mergeParams(Map<String, String> paramsMap) {
        if (paramsMap != null) {
            try {
                mParamJSONObject.putAll(paramsMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    /**
     * A null key or value is skipped, so this method never stores a null.
     */
    public JsonUtil addParamString(String key, String value) {
        if (key != null && value != null) {
            try {
                mParamJSONObject.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    /**
     * The primitive setters box their value. A second call with the same key replaces the first
     * value.
     */
    public JsonUtil addParamBoolean(String key, boolean value) {
        if (key != null) {
            try {
                mParamJSONObject.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public JsonUtil addParamFloat(String key, float value) {
        if (key != null) {
            try {
                mParamJSONObject.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public JsonUtil addParamDouble(String key, double value) {
        if (key != null) {
            try {
                mParamJSONObject.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public JsonUtil addParamInt(String key, int value) {
        if (key != null) {
            try {
                mParamJSONObject.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public JsonUtil addParamLong(String key, long value) {
        if (key != null) {
            try {
                mParamJSONObject.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    /**
     * Wraps the map in a new JSONObject and stores that under key.
     */
    public JsonUtil addParamJsonObject(String key, Map<String, Object> jsonObjectMap) {
        if (key != null && jsonObjectMap != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonObjectMap);
                mParamJSONObject.put(key, jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public JsonUtil addParamJsonObject(String key, JSONObject value) {
        if (key != null && value != null) {
            try {
                mParamJSONObject.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public JsonUtil addParamJsonArray(String key, JSONArray value) {
        if (key != null && value != null) {
            try {
                mParamJSONObject.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public JsonUtil addParamObject(String key, Object value) {
        if (key != null && value != null) {
            try {
                mParamJSONObject.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    /**
     * defValue is returned only for a null key or when the lookup throws. fastjson's getString
     * gives null, not defValue, for a key that is absent.
     */
    public String getParamString(String key, String defValue) {
        String paramValue = defValue;
        if (key != null) {
            try {
                String jsonValue = mParamJSONObject.getString(key);
                paramValue = jsonValue;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return paramValue;
    }

    /**
     * The primitive getters use fastjson's *Value methods, which give false or 0 for an absent
     * key. defValue therefore applies only when a value cannot be converted or the key is null.
     */
    public boolean getParamBoolean(String key, boolean defValue) {
        boolean paramValue = defValue;
        if (key != null) {
            try {
                boolean jsonValue = mParamJSONObject.getBooleanValue(key);
                paramValue = jsonValue;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return paramValue;
    }

    public float getParamFloat(String key, float defValue) {
        float paramValue = defValue;
        if (key != null) {
            try {
                float jsonValue = mParamJSONObject.getFloatValue(key);
                paramValue = jsonValue;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return paramValue;
    }

    public double getParamDouble(String key, double defValue) {
        double paramValue = defValue;
        if (key != null) {
            try {
                double jsonValue = mParamJSONObject.getDoubleValue(key);
                paramValue = jsonValue;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return paramValue;
    }

    public int getParamInt(String key, int defValue) {
        int paramValue = defValue;
        if (key != null) {
            try {
                int jsonValue = mParamJSONObject.getIntValue(key);
                paramValue = jsonValue;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return paramValue;
    }

    public long getParamLong(String key, long defValue) {
        long paramValue = defValue;
        if (key != null) {
            try {
                long jsonValue = mParamJSONObject.getLongValue(key);
                paramValue = jsonValue;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return paramValue;
    }

    /**
     * A value that is not an object and cannot be cast makes getJSONObject throw, and then
     * defValue is returned.
     */
    public JSONObject getParamJsonObject(String key, JSONObject defValue) {
        JSONObject paramValue = defValue;
        if (key != null) {
            try {
                JSONObject jsonValue = mParamJSONObject.getJSONObject(key);
                paramValue = jsonValue;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return paramValue;
    }

    public JSONArray getParamJsonArray(String key, JSONArray defValue) {
        JSONArray paramValue = defValue;
        if (key != null) {
            try {
                JSONArray jsonValue = mParamJSONObject.getJSONArray(key);
                paramValue = jsonValue;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return paramValue;
    }

    /**
     * A key that StringUtil.isTrimEmptyOrNull rejects reports false without a lookup.
     */
    public boolean contains(String key) {
        boolean contains = false;
        if (!StringUtil.isTrimEmptyOrNull(key)) {
            contains = mParamJSONObject.containsKey(key);
        }
        return contains;
    }

    /**
     * Returns the live backing object, so changes made through it show up in this JsonUtil.
     */
    public JSONObject buildParamJSONObject() {
        return mParamJSONObject;
    }

    public String buildParamString() {
        String paramString = null;
        if (mParamJSONObject != null) {
            paramString = mParamJSONObject.toString();
        }
        return paramString;
    }

    /**
     * Returns null for text that does not parse. fastjson also gives null for null or empty input.
     */
    public static JSONObject toJsonObject(String jsonStr) {
        JSONObject jsonObject = null;
        try {
            jsonObject = JSONObject.parseObject(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * The cast fails when the value serializes to something other than an object, such as a List
     * becoming a JSONArray. The ClassCastException is caught and null is returned.
     */
    public static JSONObject object2JsonObject(Object object) {
        JSONObject jsonObject = null;
        if (object != null) {
            try {
                jsonObject = (JSONObject) JSONObject.toJSON(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Copies each Bundle value unchanged under its key. A null or empty Bundle gives an empty
     * object.
     */
    public static JSONObject bundle2json(Bundle bundle) {
        JSONObject jsonObject = new JSONObject();
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    jsonObject.put(key, bundle.get(key));
                }
            }
        }
        return jsonObject;
    }

    /**
     * Every value is stored as a string through getString. {"n":1} becomes "n" to "1", and nested
     * objects become their JSON text.
     */
    public static Bundle json2Bundle(JSONObject jsonObject) {
        Bundle bundle = new Bundle();
        if (jsonObject != null) {
            Set<String> keys = jsonObject.keySet();
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    bundle.putString(key, jsonObject.getString(key));
                }
            }
        }
        return bundle;
    }

    /**
     * Text that does not parse gives an empty map, because json2Map treats a null object as having
     * no keys.
     */
    public static Map<String, String> jsonStr2Map(String jsonStr) {
        JSONObject jsonObject = toJsonObject(jsonStr);
        return json2Map(jsonObject);
    }

    /**
     * A LinkedHashMap keeps the key order of the JSONObject. Values are converted to strings in
     * the same way as json2Bundle.
     */
    public static Map<String, String> json2Map(JSONObject jsonObject) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (jsonObject != null) {
            Set<String> keys = jsonObject.keySet();
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    map.put(key, jsonObject.getString(key));
                }
            }
        }
        return map;
    }

    /**
     * Returns null when serialization throws.
     */
    public static String object2Json(Object tagObject) {
        String json = null;
        try {
            json = JSONObject.toJSONString(tagObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public static <T> T json2Object(String jsonStr, Class<T> tagType) {
        T tagObject = null;
        try {
            tagObject = JSONObject.parseObject(jsonStr, tagType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tagObject;
    }

    /**
     * Converts by serializing to JSON text and parsing it back into tagType. A null jsonObject
     * throws inside the try, so the result is null.
     */
    public static <T> T jsonObject2Object(JSONObject jsonObject, Class<T> tagType) {
        T tagObject = null;
        try {
            tagObject = JSONObject.parseObject(jsonObject.toJSONString(), tagType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tagObject;
    }

}
