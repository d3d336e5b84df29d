package com.alipay.mobile.aompdevice.passport;

import com.alibaba.fastjson.JSONObject;

/** A failed passport read as the page gets it: a code, a message and optional detail data. */
public class PassportResponse {
    public final String code;
    public final String message;
    private JSONObject data;

    public PassportResponse(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public PassportResponse putData(String key, Object value) {
        if (data == null) {
            data = new JSONObject();
        }
        data.put(key, value);
        return this;
    }

    public JSONObject getData() {
        return data;
    }

    /** {"success": false, "error": code, "errorMessage": message, "data": {...}}. */
    public JSONObject toJSONObject() {
        JSONObject object = new JSONObject();
        object.put("success", false);
        object.put("error", code);
        object.put("errorMessage", message);
        if (data != null) {
            object.put("data", data);
        }
        return object;
    }
}
