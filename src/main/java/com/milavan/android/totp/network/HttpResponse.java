/*
 * Result holder that syncRequest fills. isSuccess stays false unless the API reports success, code
 * and msg carry the server's return code and message, and data holds the parsed reply or null.
 */
package com.milavan.android.totp.network;

/**
 * 网络请求返回类
 */
public class HttpResponse<T> {
    /**
     * 接口是否请求成功
     */
    public boolean isSuccess = false;
    /**
     * 请求标识
     */
    public String code;
    /**
     * 返回消息
     */
    public String msg;

    /**
     * 返回数据
     */
    public T data;

    @Override
    public String toString() {
        return "HttpResponse{" +
                "isSuccess=" + isSuccess +
                ", code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }


    public static class Error {
        public String code;
        public String msg;
    }
}
