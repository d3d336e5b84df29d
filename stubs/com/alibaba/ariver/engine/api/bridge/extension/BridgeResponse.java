package com.alibaba.ariver.engine.api.bridge.extension;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the BridgeResponse of the outside mini-app container SDK: the JSON answer of one bridge call; only the members its callers use. */
public class BridgeResponse {
    public static final BridgeResponse SUCCESS = new BridgeResponse(success());
    public static final Error NOT_FOUND = new Error(1, "not found");
    public static final Error INVALID_PARAM = new Error(2, "invalid parameter");
    public static final Error UNKNOWN_ERROR = new Error(3, "unknown error");
    public static final Error FORBIDDEN_ERROR = new Error(4, "forbidden");

    private final JSONObject data;

    public BridgeResponse(JSONObject data) {
        this.data = data;
    }

    /** A copy of the answer, so a shared constant is never changed by a caller. */
    public JSONObject get() {
        return data == null ? null : new JSONObject(data);
    }

    public static Error newError(int errorCode, String errorMessage) {
        return new Error(errorCode, errorMessage);
    }

    private static JSONObject success() {
        JSONObject object = new JSONObject();
        object.put("success", true);
        return object;
    }

    private static JSONObject error(int errorCode, String errorMessage) {
        JSONObject object = new JSONObject();
        object.put("error", errorCode);
        object.put("errorMessage", errorMessage);
        return object;
    }

    /** An error answer: {"error": code, "errorMessage": message}. */
    public static class Error extends BridgeResponse {
        public Error(int errorCode, String errorMessage) {
            super(error(errorCode, errorMessage));
        }
    }
}
