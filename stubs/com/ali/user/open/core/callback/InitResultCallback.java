package com.ali.user.open.core.callback;

/** Stand-in for the member SDK's start-up result. */
public interface InitResultCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
