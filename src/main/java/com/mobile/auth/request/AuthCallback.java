package com.mobile.auth.request;

import com.mobile.auth.listener.AuthResultListener;

/** Hands the outcome of an access-code request to the caller's listener, if one was given. */
public class AuthCallback {
    private AuthResultListener listener;

    public void setListener(AuthResultListener listener) {
        this.listener = listener;
    }

    public void onSuccess(String msg, String data) {
        if (listener != null) {
            listener.onSuccess(msg, data);
        }
    }

    public void onFailure(String msg, String data) {
        if (listener != null) {
            listener.onFailure(msg, data);
        }
    }

    public void onError(String msg) {
        if (listener != null) {
            listener.onError(msg);
        }
    }
}
