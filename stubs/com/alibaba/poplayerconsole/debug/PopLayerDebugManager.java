// Stand-in for the pop-layer debug console's JS bridge plug-in: "isDebug" and "setDebug" read and
// switch the debug session.
package com.alibaba.poplayerconsole.debug;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.poplayerconsole.PopLayerDebugActivity;

public class PopLayerDebugManager extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("isDebug".equals(action)) {
            WVResult result = new WVResult();
            result.addData("debug", PopLayerDebugActivity.isStartDebug());
            callback.success(result);
            return true;
        }
        if ("setDebug".equals(action)) {
            PopLayerDebugActivity.setStartDebug("true".equals(params) || "{\"debug\":true}".equals(params));
            callback.success();
            return true;
        }
        return false;
    }
}
