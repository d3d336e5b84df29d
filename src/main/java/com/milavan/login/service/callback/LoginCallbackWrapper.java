/*
 * Wraps a caller's LoginCallback so that every login outcome is logged, a success first stores the
 * session in LoginManager, and LoginManager.finishLogin() runs after each outcome even when the
 * inner callback throws. Exceptions from syncing or forwarding are logged and swallowed.
 */
package com.milavan.login.service.callback;

import android.util.Log;

import com.milavan.login.LoginManager;
import com.milavan.login.data.Session;
import com.milavan.login.support.CNLog;

public class LoginCallbackWrapper implements ILogin.LoginCallback{
    public static final String TAG = "LoginCallbackWrapper";

    /**
     * May be null; each method then only logs and finishes the login.
     */
    private ILogin.LoginCallback originCallback = null;
    public LoginCallbackWrapper(ILogin.LoginCallback callback) {
        originCallback = callback;
    }
    @Override
    public void onSuccess(Session data) {
        try {
            CNLog.i("login success");
            if (data != null) {
                // The session is synced before the caller hears of success, so the caller can read
                // it from LoginManager; if syncing throws, the caller is not notified.
                LoginManager.instance().syncSession(data);
            } else {
                LoginManager.instance().syncSession(null);
            }

            if (originCallback != null) {
                originCallback.onSuccess(data);
            }
        } catch (Exception e) {
            CNLog.e(Log.getStackTraceString(e));
        }

        LoginManager.instance().finishLogin();
    }

    @Override
    public void onFail(String code, String msg) {
        try {
            CNLog.i("login fail-->code:" + code +"  info:" + msg);
            // A null code becomes ERROR_UNKNOW before forwarding, though the log line above still
            // prints null.
            if (code == null) {
                code = ILogin.ERROR_UNKNOW;
            }
            if (originCallback != null) {
                originCallback.onFail(code, msg);
            }
        } catch (Exception e) {
            CNLog.e(Log.getStackTraceString(e));
        }
        LoginManager.instance().finishLogin();
    }

    @Override
    public void onCancel() {
        try {
            CNLog.i("login cancel");
            if (originCallback != null) {
                originCallback.onCancel();
            }
        } catch (Exception e) {
            CNLog.e(Log.getStackTraceString(e));
        }
        LoginManager.instance().finishLogin();
    }
}
