package com.alibaba.ariver.engine.api.bridge.model;

import android.app.Activity;
import android.content.Context;

import com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback;
import com.alibaba.fastjson.JSONObject;

/** Stand-in for the ApiContext of the outside mini-app container SDK, which the engine hands to each bridge call; only the members its callers use. */
public interface ApiContext {
    Activity getActivity();

    Context getAppContext();

    String getAppId();

    String getPluginId();

    String getSourceProcess();

    boolean isFromRemote();

    void sendEvent(String event, JSONObject data, SendToWorkerCallback callback);
}
