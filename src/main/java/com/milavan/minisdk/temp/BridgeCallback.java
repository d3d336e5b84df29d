/*
 * Callback contract for answering front-end calls: a JSON object, optionally kept open by
 * keepCallback, or a platform BridgeResponse.
 */
package com.milavan.minisdk.temp;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONObject;

public interface BridgeCallback {

    void sendJSONResponse(JSONObject jsonResponse, boolean keepCallback);

    void sendJSONResponse(JSONObject jsonResponse);

    void sendBridgeResponse(BridgeResponse response);
}
