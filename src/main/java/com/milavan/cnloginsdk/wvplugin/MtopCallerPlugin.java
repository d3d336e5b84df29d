package com.milavan.cnloginsdk.wvplugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.milavan.cnloginsdk.network.CnJsBridgeMtopSendService;
import com.milavan.cnloginsdk.network.callback.MtopCompletionCallback;

/** JS bridge "MtopCaller": action "send" sends the page's gateway request and returns its answer. */
public class MtopCallerPlugin extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, final WVCallBackContext callback) {
        if (!"send".equals(action)) {
            return false;
        }
        CnJsBridgeMtopSendService.getInstance().sendRequest(mContext, params, new MtopCompletionCallback() {
            @Override
            public void onCompletion(String retCode, String retMsg, String data) {
                WVResult result = new WVResult();
                result.addData("retCode", retCode);
                result.addData("retMsg", retMsg);
                result.addData("data", data);
                if ("SUCCESS".equals(retCode)) {
                    callback.success(result);
                } else {
                    callback.error(result);
                }
            }
        });
        return true;
    }
}
