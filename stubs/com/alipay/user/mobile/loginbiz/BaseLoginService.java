package com.alipay.user.mobile.loginbiz;

import android.os.Bundle;

import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.user.mobile.log.AliUserLog;
import com.alipay.user.mobile.login.LoginParam;

/**
 * Stand-in for the account SDK's login flow base. The sign-in server is a host this build does
 * not have: a login is not made, and the caller hears that it failed.
 */
public class BaseLoginService {
    private static final String TAG = "BaseLoginService";

    protected IInsideServiceCallback<String> mCallback;
    protected Bundle mBundle;

    public void startLogin(IInsideServiceCallback<String> callback, Bundle bundle) {
        mCallback = callback;
        mBundle = bundle;
    }

    /** Fills the params common to every login from the account store, which holds none here. */
    protected void getLoginParams(LoginParam param) {
    }

    protected void doUnifyLogin(LoginParam param) {
        AliUserLog.d(TAG, "doUnifyLogin, type=" + param.validateTpye + ", no sign-in server");
        callBackFailed("login_no_server");
    }

    protected void callBackFailed(String reason) {
        if (mCallback != null) {
            mCallback.onComplted("{\"loginStatus\":\"failed\",\"reason\":\"" + reason + "\"}");
        }
    }
}
