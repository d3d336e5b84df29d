package com.alipay.mobile.accountopenauth.biz;

import android.os.Bundle;
import android.util.Log;

import com.alipay.mobile.accountopenauth.api.rpc.model.res.TinyAppAuthExecuteResult;
import com.alipay.mobile.accountopenauth.biz.insideplugin.service.MYLoginService;

/**
 * Stand-in for the account-auth data manager. The sign-in server that grants auth codes is a
 * host not in this build, so every auth call answers that the server could not be reached.
 * It also holds the callback of a running confirm page.
 */
public class MYLoginDataManager {
    public static final String ERROR_SERVER_UNAVAILABLE = "SERVER_UNAVAILABLE";
    private static final MYLoginDataManager INSTANCE = new MYLoginDataManager();
    private MYLoginService.ITinyAppOauthCallBack tinyAppOauthCallBack;

    public static MYLoginDataManager getInstance() {
        return INSTANCE;
    }

    public TinyAppAuthExecuteResult doTinyAppAuthRpc(String authCode, Bundle params, String scene) {
        Log.w("MYLoginDataManager", "no sign-in server for " + scene + " app=" + params.getString("appId"));
        TinyAppAuthExecuteResult result = new TinyAppAuthExecuteResult();
        result.errorCode = ERROR_SERVER_UNAVAILABLE;
        return result;
    }

    public void setTinyAppOauthCallBack(MYLoginService.ITinyAppOauthCallBack callBack) {
        tinyAppOauthCallBack = callBack;
    }

    public MYLoginService.ITinyAppOauthCallBack getTinyAppOauthCallBack() {
        return tinyAppOauthCallBack;
    }
}
