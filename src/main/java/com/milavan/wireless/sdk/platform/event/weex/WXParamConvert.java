/*
 * Pulls event fields out of the JSON that a Weex page sends, and copies native parameters into a
 * fresh map. Each reader catches JSONException, prints the stack trace and returns null, so a
 * missing key or a wrong type gives null instead of an exception.
 */
package com.milavan.wireless.sdk.platform.event.weex;

import com.milavan.wireless.sdk.platform.event.helper.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WXParamConvert {
    public static String getEventIdFromWeex(JSONObject object) {
        String eventId = null;
        try {
            eventId = object.getString("eventId");
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return eventId;
    }

    public static Map<String, Object> getEventExtrasFromWeex(JSONObject object) {
        Map<String, Object> extras = null;
        try {
            // The nested "data" object is converted through Utils.toMap; a missing or non-object
            // "data" gives null.
            extras = Utils.toMap(object.getJSONObject("data"));
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return extras;
    }

    public static String getPageTypeFromWeex(JSONObject object) {
        String type = null;
        try {
            // Reads the nested path data.from.type2, e.g. {"data":{"from":{"type2":"list"}}} gives
            // "list".
            type = object.getJSONObject("data").getJSONObject("from").getString("type2");
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return type;
    }

    public static String getToPage(JSONObject object) {
        String type = null;
        try {
            // Unlike getPageTypeFromWeex, this reads "to" at the top level, not inside "data".
            type = object.getJSONObject("to").getString("type2");
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return type;
    }

    /**
     * 把原生端发送过来的参数附加到weex侧的数据类型上面
     */
    public static Map<String, Object> buildParamsFromNative(Map<String, Object> params) {
        // A null input yields an empty map, never null.
        Map<String, Object> map = new HashMap<>();
        if (params != null) {
            map.putAll(params);
        }

        return map;
    }
}
