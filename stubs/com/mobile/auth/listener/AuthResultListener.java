package com.mobile.auth.listener;

/** Stand-in for the auth SDK's result listener: success or failure with the server's message and data, or an error. */
public interface AuthResultListener {
    void onSuccess(String msg, String data);

    void onFailure(String msg, String data);

    void onError(String msg);
}
