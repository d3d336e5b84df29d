package com.alibaba.ariver.engine.api.bridge.model;

import com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback;
import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app engine's callback of a message sent to a page's render. */
public interface SendToRenderCallback extends SendToWorkerCallback {
    void onCallBack(JSONObject data);
}
