/*
 * Starts phone-number login by opening LoginService's phone check screen, passing the Alipay auth
 * code when one was given. The callback is only stored for getCallback; login never invokes it.
 */
package com.milavan.login.service;

import android.app.Activity;
import android.text.TextUtils;

import com.milavan.login.LoginManager;
import com.milavan.login.service.callback.ILogin;

/**
 * 手机登录,进入手机登录界面
 */
public class PhoneLogin implements ILogin {

    private Activity activity = null;
    private String authCode = null;
    private ILogin.LoginCallback callback = null;
    LoginService _service = LoginManager.instance().getLoginService();

    public PhoneLogin(Activity _activity, String _authCode, ILogin.LoginCallback _callback) {
        activity = _activity;
        authCode = _authCode;
        callback = _callback;
    }

    public PhoneLogin(Activity _activity) {
        activity = _activity;
    }

    @Override
    public void login() {
        // With the one-argument constructor authCode stays null, so the screen without an auth
        // code is always chosen.
        if (TextUtils.isEmpty(authCode)) {
            _service.showPhoneCheck(activity);
        } else {
            _service.showPhoneCheckWithAuth(activity, authCode);
        }
    }

    @Override
    public LoginCallback getCallback() {
        return callback;
    }

    @Override
    public void setCallback(ILogin.LoginCallback _callback) {
        callback = _callback;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }


}
