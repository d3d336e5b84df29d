/*
 * Generic response envelope with a success flag, several error fields and a typed data payload.
 * toString includes success, error, errorCode and data, but leaves out errorInfo, code and
 * message.
 */
package com.milavan.sdk.common.weex.model;

import com.milavan.sdk.user.api.weex.ErrorInfo;

public class CNWXResponse<T> {
    public boolean success;
    public ErrorInfo errorInfo;
    public String error;
    public String code;
    public String errorCode;
    public String message;
    public T data;


    @Override
    public String toString() {
        return "CNWXResponse{" +
                "success=" + success +
                ", error='" + error + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", data=" + data +
                '}';
    }
}
