package com.milavan.cnloginsdk.wvplugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSON;
import com.milavan.cnloginsdk.CNLoginManager;

/** JS bridge "CnMemberSdk": "getUserInfo" returns the signed-in user's profile, "getSid" the session id. */
public class CnMemberSdkPlugin extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        WVResult result = new WVResult();
        if ("getUserInfo".equals(action)) {
            if (CNLoginManager.getCnUserInfo() == null) {
                callback.error(CnMemberLoginPlugin.error(-1, "not logged in"));
                return true;
            }
            result.addData("userInfo", JSON.toJSONString(CNLoginManager.getCnUserInfo()));
            callback.success(result);
            return true;
        }
        if ("getSid".equals(action)) {
            result.addData("sid", CNLoginManager.getCnSid());
            callback.success(result);
            return true;
        }
        return false;
    }
}
