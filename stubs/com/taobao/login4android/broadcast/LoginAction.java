package com.taobao.login4android.broadcast;

/** Stand-in for the sign-in SDK's broadcast actions; each is sent with its name as the intent action. */
public enum LoginAction {
    NOTIFY_LOGIN_SUCCESS,
    NOTIFY_LOGIN_CANCEL,
    NOTIFY_LOGIN_FAILED,
    NOTIFY_LOGOUT,
    NOTIFY_BIND_MOBILE_SUCCESS,
    NOTIFY_CHANGE_PASSWORD_SUCCESS,
    NOTIFY_CHANGE_MOBILE_SUCCESS,
    NOTIFY_IV_SUCCESS,
    NOTIFY_IV_FAIL,
    BIND_ALIPAY_SUCCESS
}
