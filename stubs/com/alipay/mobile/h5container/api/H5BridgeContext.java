package com.alipay.mobile.h5container.api;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the H5BridgeContext of the outside H5 container SDK (its page engine is a host not in
 * this project): the answer channel of one bridge call. An engine implements the two answers and
 * sendToWeb; the other forms build their JSON reply on those.
 */
public interface H5BridgeContext {
    boolean sendBridgeResult(JSONObject result);

    boolean sendBridgeResultWithCallbackKept(JSONObject result);

    void sendToWeb(String action, JSONObject param, H5CallBack callback);

    default Activity getActivity() {
        return null;
    }

    default boolean sendBridgeResult(String key, Object value) {
        JSONObject result = new JSONObject();
        result.put(key, value);
        return sendBridgeResult(result);
    }

    default boolean sendBridgeResultWithCallbackKept(String key, Object value) {
        JSONObject result = new JSONObject();
        result.put(key, value);
        return sendBridgeResultWithCallbackKept(result);
    }

    default boolean sendError(int error, String errorMessage) {
        JSONObject result = new JSONObject();
        result.put("error", error);
        result.put("errorMessage", errorMessage);
        return sendBridgeResult(result);
    }

    default boolean sendError(H5Event event, H5Event.Error error) {
        return sendError(error.ordinal(), error.name());
    }

    default boolean sendSuccess() {
        return sendBridgeResult("success", true);
    }

    default boolean sendNoRigHtToInvoke() {
        return sendError(H5Event.Error.FORBIDDEN.ordinal(), "no right to invoke");
    }
}
