// Stand-in for the real-identity SDK's JS bridge plug-in "RP": action "verify" with a token
// starts a verification and answers the page with its result.
package com.alibaba.security.realidentity.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;

import org.json.JSONObject;

public class RP extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, final WVCallBackContext callback) {
        if (!"verify".equals(action)) {
            return false;
        }
        String token = null;
        try {
            token = new JSONObject(params == null ? "{}" : params).optString("token", null);
        } catch (Exception e) {
            token = null;
        }
        if (token == null) {
            callback.error(new WVResult(WVResult.PARAM_ERR));
            return true;
        }
        RPVerify.start(mContext, token, new RPEventListener() {
            @Override
            public void onFinish(RPResult result, String code, String msg) {
                WVResult wvResult = new WVResult(result == RPResult.AUDIT_PASS ? WVResult.SUCCESS : WVResult.FAIL);
                wvResult.addData("state", result.code);
                wvResult.addData("code", code);
                wvResult.addData("msg", msg);
                if (result == RPResult.AUDIT_PASS) {
                    callback.success(wvResult);
                } else {
                    callback.error(wvResult);
                }
            }
        });
        return true;
    }
}
