package com.ali.user.mobile.model;

/** Stand-in for the sign-in SDK's plain success or failure callback. */
public interface CommonCallback {
    void onSuccess();

    void onFail(int code, String message);
}
