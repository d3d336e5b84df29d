package com.milavan.cnloginsdk.wvplugin;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import java.util.Map;

import com.ali.user.open.ucc.UccCallback;
import com.milavan.cnloginsdk.CNLoginManager;

/** JS bridge "CnTaoBaoBindPlugin": "bind" runs the trust login with the shopping account. */
public class CnTaoBaoBindPlugin extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, final WVCallBackContext callback) {
        if (!"bind".equals(action) || !(mContext instanceof Activity)) {
            return false;
        }
        CNLoginManager.applyTaobaoTrustLogin((Activity) mContext, new UccCallback() {
            @Override
            public void onSuccess(String site, Map result) {
                callback.success();
            }

            @Override
            public void onFail(String site, int code, String msg) {
                callback.error(CnMemberLoginPlugin.error(code, msg));
            }
        });
        return true;
    }
}
