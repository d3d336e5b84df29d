package com.milavan.cnloginsdk.network.callback;

/** Result of a login: the login data on success, or an error code and reason. */
public interface CnLoginCallback<T> {
    void onSuccess(T data);

    void onFailure(int errorCode, String errorMessage);
}
