package com.alipay.mobile.antcamera.parameters;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Locale;

/**
 * Per-model camera attributes: loadConfig keeps the entry whose phoneModel list
 * ("brand#model#sdk;...") names this device, when the config is enabled.
 */
class RemoteConfig {
    private static volatile JSONObject deviceAttribs;

    static void loadConfig(String json) {
        JSONObject root = JSON.parseObject(json);
        JSONObject match = null;
        if (root != null && root.getBooleanValue("attrEnabled")) {
            String self = (Build.BRAND + "#" + Build.MODEL + "#" + Build.VERSION.SDK_INT + ";").toLowerCase(Locale.US);
            JSONArray attribs = root.getJSONArray("remoteAttribs");
            for (int i = 0; attribs != null && i < attribs.size(); i++) {
                JSONObject item = attribs.getJSONObject(i);
                String models = item.getString("phoneModel");
                if (models != null && models.toLowerCase(Locale.US).contains(self)) {
                    match = item;
                    break;
                }
            }
        }
        deviceAttribs = match;
    }
}
