package com.alibaba.ariver.resource.api.models;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container's permission model of an app, kept as the JSON it came in. */
public class PermissionModel {
    private JSONObject json;

    public JSONObject getJson() {
        return json;
    }

    /** Parses the permission JSON; null when it is not a JSON object. */
    public static PermissionModel generateFromJSON(byte[] bytes) {
        try {
            Object parsed = JSON.parse(new String(bytes, "UTF-8"));
            if (!(parsed instanceof JSONObject)) {
                return null;
            }
            PermissionModel model = new PermissionModel();
            model.json = (JSONObject) parsed;
            return model;
        } catch (Exception e) {
            return null;
        }
    }
}
