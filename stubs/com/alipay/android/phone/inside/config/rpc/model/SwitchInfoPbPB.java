package com.alipay.android.phone.inside.config.rpc.model;

import org.json.JSONObject;

/** Stand-in for one switch of the inside gateway's client-switch reply: its key and value. */
public class SwitchInfoPbPB {
    public String key;
    public String value;

    /** The switch as a JSON object of its key and value. */
    public JSONObject format() {
        JSONObject json = new JSONObject();
        try {
            json.put("key", key);
            json.put("value", value);
        } catch (Exception ignored) {
        }
        return json;
    }
}
