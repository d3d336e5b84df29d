package com.taobao.tao.remotebusiness.login;

/** Stand-in for the gateway SDK's listener of a login it asked for (to retry calls that need a session). */
public interface onLoginListener {
    void onLoginSuccess();

    void onLoginFail();
}
