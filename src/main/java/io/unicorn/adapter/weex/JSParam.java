/*
 * Wraps one Java value as a tagged argument for the script calls: the constructor picks a type
 * code from the value's runtime class and keeps the value, turning JSON objects and arrays into
 * their string text.
 */
package io.unicorn.adapter.weex;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSParam {
    public Object data;
    public int type;
    public static final int BOOLEAN = 1;
    public static final int STRING = 2;
    public static final int JSON = 3;
    public static final int DOUBLE = 4;
    public static final int INTEGER = 5;
    public static final int FLOAT = 6;

    /**
     * A null value becomes an empty STRING. An object whose class is not matched below is kept as
     * data, but type stays 0, which equals none of the constants above.
     */
    public JSParam(Object obj) {
        if (obj == null) {
            type = JSParam.STRING;
            data = "";
            return;
        }

        data = obj;
        if (obj instanceof Integer) {
            type = JSParam.INTEGER;
            data = (Integer)obj;
        } else if (obj instanceof Double) {
            type = JSParam.DOUBLE;
            data = (Double)obj;
        } else if (obj instanceof Float) {
            type = JSParam.FLOAT;
            data = (Float)obj;
        } else if (obj instanceof Boolean) {
            type = JSParam.BOOLEAN;
            data = (Boolean)obj;
        } else if (obj instanceof String) {
            type = JSParam.STRING;
        } else if (obj instanceof JSONObject) {
            type = JSParam.JSON;
            data = ((JSONObject) obj).toString();
        } else if (obj instanceof JSONArray) {
            type = JSParam.JSON;
            data = ((JSONArray) obj).toString();
        }
    }
}
