package com.alibaba.ariver.engine.api.bridge;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app engine's callback of a message sent to its worker: it hears the worker's answer. */
public interface SendToWorkerCallback {
    void onCallBack(JSONObject result);
}
