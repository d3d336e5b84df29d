/*
 * Wraps one fastjson JSONObject as a chainable parameter builder and reader, and adds static
 * conversions between JSON text, JSONObject, Bundle, Map and Java objects. Each instance holds a
 * single mParamJSONObject. The constructors or initParam set it, the addParam methods write into
 * it and return this, and the getParam methods read from it with a fallback default.
 * buildParamJSONObject and buildParamString hand out the result. Most errors are printed rather
 * than thrown.
 */
package com.milavan.utils;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class JsonUtil {
    /**
     * Starts as an empty object, so the no-arg constructor is ready to use. It is never set to
     * null because initParam ignores a null argument.
     */
    private JSONObject mParamJSONObject = new JSONObject();

    public JsonUtil() {
    }

    public JsonUtil(JSONObject paramJSONObject) {
        initParam(paramJSONObject);
    }

    /**
     * Adopts the caller's object itself, not a copy, so later addParam calls change that object
     * too. A null argument keeps the current object.
     */
    public JsonUtil initParam(JSONObject paramJSONObject) {
        if (paramJSONObject != null) {
            this.mParamJSONObject = paramJSONObject;
        }
        return this;
    }

    /**
     * put replaces any existing value under the same key. A null key or value is skipped, and this
     * is still returned.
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
     * Only a null key is skipped here, since a primitive value cannot be null.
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

    public JsonUtil addParamJsonObject(String key, JSONObject jsonObject) {
        if (key != null && jsonObject != null) {
            try {
                mParamJSONObject.put(key, jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public JsonUtil addParamJsonArray(String key, JSONArray jsonArray) {
        if (key != null && jsonArray != null) {
            try {
                mParamJSONObject.put(key, jsonArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    /**
     * The default is returned for a null key, a missing key or an exception.
     */
    public String getParamString(String key, String defaultValue) {
        String value = defaultValue;
        if (key != null) {
            try {
                // A key that is present with a null value yields null here, not the default.
                if (mParamJSONObject.containsKey(key)) value = mParamJSONObject.getString(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * The primitive getters return the default for a missing key.
     */
    public boolean getParamBoolean(String key, boolean defaultValue) {
        boolean value = defaultValue;
        if (key != null) {
            try {
                // A key that is present but null gives false, not the default, because
                // getBooleanValue returns false for null. A value that cannot be converted throws,
                // and the default is kept.
                if (mParamJSONObject.containsKey(key)) value = mParamJSONObject.getBooleanValue(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Numeric strings are converted as well, so "2.5" gives 2.5. A key present with null gives 0.
     */
    public double getParamDouble(String key, double defaultValue) {
        double value = defaultValue;
        if (key != null) {
            try {
                if (mParamJSONObject.containsKey(key)) value = mParamJSONObject.getDoubleValue(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Follows fastjson's int cast: a key present with null gives 0, and an unparsable string
     * throws, which leaves the default.
     */
    public int getParamInt(String key, int defaultValue) {
        int value = defaultValue;
        if (key != null) {
            try {
                if (mParamJSONObject.containsKey(key)) value = mParamJSONObject.getIntValue(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public long getParamLong(String key, long defaultValue) {
        long value = defaultValue;
        if (key != null) {
            try {
                if (mParamJSONObject.containsKey(key)) value = mParamJSONObject.getLongValue(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public JSONObject getParamJsonObject(String key, JSONObject defaultValue) {
        JSONObject value = defaultValue;
        if (key != null) {
            try {
                if (mParamJSONObject.containsKey(key)) value = mParamJSONObject.getJSONObject(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public JSONArray getParamJsonArray(String key, JSONArray defaultValue) {
        JSONArray value = defaultValue;
        if (key != null) {
            try {
                if (mParamJSONObject.containsKey(key)) value = mParamJSONObject.getJSONArray(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Returns the live object, not a snapshot, so later addParam calls show up in it.
     */
    public JSONObject buildParamJSONObject() {
        return mParamJSONObject;
    }

    public String buildParamString() {
        if (mParamJSONObject != null) {
            return mParamJSONObject.toString();
        }
        return null;
    }


    // fastjson json字符串 => JSONObject
    public static JSONObject toJsonObject(String jsonString) {
        JSONObject jsonObject = null;
        try {
            jsonObject = JSON.parseObject(jsonString);
        } catch (Exception e) {
            e.printStackTrace();
            jsonObject = null;
        }
        return jsonObject;
    }

    // fastjson bundle => JSONObject
    public static JSONObject bundle2json(Bundle bundle) {
        JSONObject jsonObject = new JSONObject();
        if (bundle != null) {
            Set<String> keySet = bundle.keySet();
            if (keySet != null && keySet.size() > 0) {
                for (String key : keySet) {
                    jsonObject.put(key, bundle.get(key));
                }
            }
        }
        return jsonObject;
    }

    // fastjson jsonobject => Bundle
    public static Bundle jsonToBundle(JSONObject jsonObject) {
        Bundle bundle = new Bundle();
        if (jsonObject != null) {
            Set<String> keySet = jsonObject.keySet();
            if (keySet != null && keySet.size() > 0) {
                for (String key : keySet) {
                    bundle.putString(key, jsonObject.getString(key));
                }
            }
        }
        return bundle;
    }

    // fastjson json => map
    public static Map<String, String> jsonToMap(JSONObject jsonObject) {
        Map<String, String> paramMap = new LinkedHashMap<String, String>();
        if (jsonObject != null) {
            Set<String> keySet = jsonObject.keySet();
            if (keySet != null && keySet.size() > 0) {
                for (String key : keySet) {
                    paramMap.put(key, jsonObject.getString(key));
                }
            }
        }
        return paramMap;
    }

    // fastjson object => json字符串
    public static String object2Json(Object object) {
        String jsonString = null;
        try {
            jsonString = JSON.toJSONString(object);
        } catch (Exception e) {
            e.printStackTrace();
            jsonString = null;
        }
        return jsonString;
    }

    // fastjson json字符串 => object
    public static <T> T json2Object(String jsonString, Class<T> clz) {
        T t = null;
        try {
            t = JSON.parseObject(jsonString, clz);
        } catch (Exception e) {
            e.printStackTrace();
            t = null;
        }
        return t;
    }
}
