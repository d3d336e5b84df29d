/*
 * Carries the outcome of a native call back to Weex or H5: a success flag, a string code, a
 * message and a payload. Static factories build failure and success instances, and the public
 * fields are what fastjson serializes in BaseCNCHybridModule.
 */
package com.milavan.one.hybrid.common.base;

import com.alibaba.fastjson.JSONObject;

/**
 * <ul>
 * <li/>请求返回基本模型
 * </ul>
 */
public class HybridResponse<T> {
    public boolean success;
    /**
     * Kept as a String even though the code constants below are ints; newFailResponse(int)
     * converts them, so 1009 becomes "1009".
     */
    public String code;
    public String message;
    public T data;

    public static final String KEY_DATA = "data";
    /**
     * 1001 to 1003 are used by BaseCNCHybridModule for delivery and handling errors, and
     * BaseCNCDao reports every failure with 1009.
     */
    public static final int CODE_WEEX_INVOKE_EXCEPTION = 1001;
    public static final int CODE_H5_SEND_EXCEPTION = 1002;
    public static final int CODE_H5_HANDLE_EXCEPTION = 1003;
    public static final int CODE_PARAMS_ERROR = 1004;
    public static final int CODE_CONFIG_ERROR = 1005;
    public static final int CODE_NATIVE_ERROR = 1006;
    public static final int CODE_H5_ERROR = 1007;
    public static final int CODE_DB_ERROR = 1009;
    public static final int CODE_SQL_ERROR = 1008;

    /**
     * Sets only the flag, so code, message and data stay null.
     */
    public HybridResponse(boolean success) {
        this.success = success;
    }

    public HybridResponse(boolean success, String code, String message) {
        this(success, code, message, null);
    }

    public HybridResponse(boolean success, String code, String message, T data) {
        this.success = success;
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public HybridResponse<T> setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public HybridResponse<T> setCode(String errorMsg) {
        this.code = errorMsg;
        return this;
    }

    public HybridResponse<T> setMessage(String errorMsg) {
        this.message = errorMsg;
        return this;
    }

    public HybridResponse<T> setData(T data) {
        this.data = data;
        return this;
    }

    @Override
    public String toString() {
        return "HybridResponse{" +
                "success=" + success +
                ", code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public static HybridResponse newFailResponse(int code, String errorMsg) {
        return newFailResponse("" + code, errorMsg);
    }

    public static HybridResponse newFailResponse(String code, String errorMsg) {
        return new HybridResponse(false, "" + code, errorMsg);
    }

    public static HybridResponse newSuccessResponse(Object data) {
        // Success responses leave code and message null.
        HybridResponse response = new HybridResponse(true);
        response.data = data;
        return response;
    }

    /**
     * Wraps data under key in a new JSONObject, so ("count", 5) gives data {"count":5}.
     */
    public static HybridResponse newSuccessResponseWithKV(String key, Object data) {
        HybridResponse response = new HybridResponse(true);
        JSONObject dataObj = new JSONObject();
        dataObj.put(key, data);
        response.data = dataObj;
        return response;
    }

    public static HybridResponse newSuccessResponse() {
        return newSuccessResponse(null);
    }
}
