package com.ali.user.mobile.filter;

/** Stand-in for the sign-in SDK's continuation after a login filter finished its work. */
public interface LoginFilterCallback {
    void onSuccess();
}
