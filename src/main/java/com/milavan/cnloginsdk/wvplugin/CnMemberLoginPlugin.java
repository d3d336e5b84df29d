package com.milavan.cnloginsdk.wvplugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.network.callback.CnLoginCallback;
import com.milavan.cnloginsdk.network.callback.CnLogoutCallback;

/** JS bridge "CnMemberLogin": "login", "logout" and "isLogin" on the account SDK. */
public class CnMemberLoginPlugin extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, final WVCallBackContext callback) {
        if ("login".equals(action)) {
            CNLoginManager.login(mContext, new CnLoginCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    WVResult result = new WVResult();
                    result.addData("sid", CNLoginManager.getCnSid());
                    callback.success(result);
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    callback.error(error(errorCode, errorMessage));
                }
            });
            return true;
        }
        if ("logout".equals(action)) {
            CNLoginManager.logout(new CnLogoutCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    callback.success();
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    callback.error(error(errorCode, errorMessage));
                }
            });
            return true;
        }
        if ("isLogin".equals(action)) {
            WVResult result = new WVResult();
            result.addData("isLogin", String.valueOf(CNLoginManager.checkCnSessionValid()));
            callback.success(result);
            return true;
        }
        return false;
    }

    static WVResult error(int code, String message) {
        WVResult result = new WVResult();
        result.addData("errorCode", String.valueOf(code));
        result.addData("errorMessage", message);
        return result;
    }
}
