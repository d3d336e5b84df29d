package com.alibaba.ariver.engine.api.bridge;

import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app engine's helper that answers a JS API call through its callback. */
public class BridgeResponseHelper {
    private final SendToNativeCallback callback;

    public BridgeResponseHelper(SendToNativeCallback callback) {
        this.callback = callback;
    }

    public void sendBridgeResult(JSONObject result) {
        if (callback != null) {
            callback.onCallback(result, false);
        }
    }

    public void sendBridgeResultWithCallbackKept(JSONObject result) {
        if (callback != null) {
            callback.onCallback(result, true);
        }
    }

    /** The callback the call's answer goes to, for handing the call on to another bridge. */
    public SendToNativeCallback getInnerBridgeResponse() {
        return callback;
    }

    /** Answers that the user did not grant the call. */
    public void sendUserNotGrantPermission() {
        sendError(2001, "user not grant permission");
    }

    /** Answers the call with an error code and message. */
    public void sendError(int error, String errorMessage) {
        JSONObject result = new JSONObject();
        result.put("error", error);
        result.put("errorMessage", errorMessage);
        sendBridgeResult(result);
    }
}
