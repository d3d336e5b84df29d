package com.milavan.cnloginsdk.network.callback;

/** Result of an account SDK call: the data on success, or an error code and message. */
public interface CNCommonCallBack<T> {
    void onSuccess(T data);

    void onFailure(int errorCode, String errorMessage);
}
