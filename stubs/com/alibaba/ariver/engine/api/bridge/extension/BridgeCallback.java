package com.alibaba.ariver.engine.api.bridge.extension;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the BridgeCallback of the outside mini-app container SDK; only the members its callers use. */
public interface BridgeCallback {
    /** Hands the answer to the page; keepCallback leaves the call open for more answers. */
    void sendJSONResponse(JSONObject response, boolean keepCallback);

    default void sendJSONResponse(JSONObject response) {
        sendJSONResponse(response, false);
    }

    default void sendBridgeResponse(BridgeResponse response) {
        sendJSONResponse(response == null ? null : response.get());
    }
}
