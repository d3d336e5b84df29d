package com.alibaba.ariver.engine.api.bridge.model;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app engine's answer channel of a JS API call: the result and whether more follow. */
public interface SendToNativeCallback {
    void onCallback(JSONObject result, boolean keep);
}
