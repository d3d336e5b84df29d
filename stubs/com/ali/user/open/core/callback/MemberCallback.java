package com.ali.user.open.core.callback;

/** Stand-in for the member SDK's result callback. */
public interface MemberCallback<T> {
    void onSuccess(T result);

    void onFailure(int code, String msg);
}
