// Stand-in for the third-party sign-in SDK's JS bridge plug-in; its sign-in service is not here,
// so every action fails.
package com.taobao.android.sns4android.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

public class SNSJsbridge extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        WVResult result = new WVResult(WVResult.FAIL);
        result.addData("msg", "sign-in service not available");
        callback.error(result);
        return true;
    }
}
