/*
 * Generic result sent back over the JS bridge: a success flag, code, message, error text and a
 * payload. The setters return this so calls can be chained.
 */
package com.milavan.weex.sdk.model;

public class CNWXResponse<T> {
    /**
     * 成功失败标识符 true false
     */
    public boolean success;

    /**
     * 错误码
     */
    public String code = "0";

    /**
     * 提示信息
     */
    public String message = "OK";

    /**
     * 错误信息
     */
    public String error;

    /*
     * 返回的信息
     */
    public T data;

    public CNWXResponse(boolean success) {
        this.success = success;
    }

    /**
     * The message is copied into both message and error, so both fields always match after this
     * constructor.
     */
    public CNWXResponse(boolean success, String code, String message, T data) {
        this.success = success;
        this.code = code;
        this.message = message;
        this.error = message;
        this.data = data;
    }

    /**
     * The error text becomes both message and error, with no data. For example, (false, "E1",
     * "bad") gives message "bad", error "bad" and data null.
     */
    public CNWXResponse(boolean success, String code, String error) {
        this(success, code, error, null);
    }

    public CNWXResponse<T> setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public CNWXResponse<T> setCode(String code) {
        this.code = code;
        return this;
    }

    public CNWXResponse<T> setMessage(String message) {
        this.message = message;
        return this;
    }

    public CNWXResponse<T> setError(String error) {
        this.error = error;
        return this;
    }

    public CNWXResponse<T> setData(T data) {
        this.data = data;
        return this;
    }


    @Override
    public String toString() {
        return "CNWXResponse{" +
                "success=" + success +
                ", code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", error='" + error + '\'' +
                ", data=" + data +
                '}';
    }
}
