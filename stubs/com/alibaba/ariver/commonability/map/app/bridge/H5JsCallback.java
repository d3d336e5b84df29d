package com.alibaba.ariver.commonability.map.app.bridge;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the mini-app map component's answer channel of one bridge call: it hands results
 * and errors to the page's bridge callback.
 */
public class H5JsCallback {
    private final BridgeCallback bridgeCallback;

    public H5JsCallback(BridgeCallback bridgeCallback) {
        this.bridgeCallback = bridgeCallback;
    }

    public void sendBridgeResult(JSONObject result) {
        bridgeCallback.sendJSONResponse(result);
    }

    public void sendBridgeResponse(BridgeResponse response) {
        bridgeCallback.sendBridgeResponse(response);
    }

    public void sendSuccess() {
        sendBridgeResponse(BridgeResponse.SUCCESS);
    }

    public void sendError(int error, String errorMessage) {
        sendBridgeResponse(BridgeResponse.newError(error, errorMessage));
    }
}
