package com.milavan.cnloginsdk.network.callback;

/** Result of a logout. */
public interface CnLogoutCallback<T> {
    void onSuccess(T data);

    void onFailure(int errorCode, String errorMessage);
}
