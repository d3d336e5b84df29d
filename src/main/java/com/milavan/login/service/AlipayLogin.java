/*
 * Runs a login through Alipay authorization. login() asks the login service to load sign data with
 * an auth callback, and a usable auth code is then passed to loginByAuthCode with the stored
 * LoginCallback. The callback field is read only when a result arrives, so setCallback must happen
 * before then.
 */
package com.milavan.login.service;

import android.app.Activity;
import android.text.TextUtils;

import com.milavan.login.LoginManager;
import com.milavan.login.alipay.BindAlipayContract;
import com.milavan.login.api.AlipayAuthResult;
import com.milavan.login.data.Constants;
import com.milavan.login.service.callback.ILogin;

public class AlipayLogin implements ILogin {
    private Activity activity = null;
    private LoginCallback callback = null;

    /**
     * Fetched from the LoginManager singleton when the object is built, and that service instance
     * is used for every later call.
     */
    private LoginService _service = LoginManager.instance().getLoginService();

    public AlipayLogin(Activity context) {
        this.activity = context;
    }

    @Override
    public void login() {
        BindAlipayContract.GetAuthCallback bindCallback = new BindAlipayContract.GetAuthCallback(activity) {

            @Override
            public void onAuthSuccess(AlipayAuthResult auth) {
                // A null result or empty auth code becomes failure code -1000 instead of a service
                // call. With no callback set, the failure is dropped silently.
                if (auth != null && !TextUtils.isEmpty(auth.getAuthCode())) {
                    _service.loginByAuthCode(auth.getAuthCode(), callback);
                } else {
                    if (callback != null) {
                        callback.onFail("-1000","获取AuthCode失败");
                    }
                }
            }

            @Override
            public void onRequestError(int errorCode, String msg) {
                // Only GETAUTH_CANCEL (5) counts as a cancel. Any other code, for example 2,
                // reaches onFail as the string "2" along with the given message.
                if (errorCode == Constants.GETAUTH_CANCEL) {
                    if (callback != null) {
                        callback.onCancel();
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(errorCode+"",msg);
                    }
                }
            }
        };
        _service.loadSign(bindCallback);
    }

    @Override
    public LoginCallback getCallback() {
        return this.callback;
    }

    @Override
    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }
}
