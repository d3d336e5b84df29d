/*
 * Result holder that HttpDataProvider fills and passes to a RequestListener. On success it holds
 * the payload in data; on failure it holds the error text and codes.
 */
package com.milavan.sdk.user.api.weex;

public class CNWXResponse<T> {

    public boolean success;
    public String code;
    public String message;
    public String error;
    public String errorCode;

    public T data;
    public ErrorInfo errorInfo;

    /**
     * Leaves out code, message and errorInfo. HttpDataProvider always sets message equal to error,
     * and sets code equal to errorCode.
     */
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
