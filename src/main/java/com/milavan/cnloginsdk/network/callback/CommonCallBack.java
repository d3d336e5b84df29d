package com.milavan.cnloginsdk.network.callback;

/** Result of a gateway call whose errors carry a text code. */
public interface CommonCallBack<T> {
    void onSuccess(T data);

    void onFailure(String errorCode, String msg);
}
