/*
 * Handles the "invokeHe" action for WindVane pages. It parses the request JSON, builds a
 * HeWindvaneContext from the four fields and the plugin's context, attaches the bridge callback
 * and passes the context to HeManager. Activity results are forwarded to ActivityForResultUtil.
 */
package com.milavan.wireless.hybridx.he.wv;

import android.content.Intent;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.milavan.wireless.hybridx.framework.he.ActivityForResultUtil;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;
import com.milavan.wireless.hybridx.framework.util.LogUtil;
import com.milavan.wireless.hybridx.framework.util.StringUtil;

public class HeWindvanePlugin extends WVApiPlugin {

    public static final String PLUGIN_NAME = "HeWindvanePlugin";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // Only invokeHe is handled; any other action name returns false, so WindVane treats it as
        // not served by this plugin.
        if (StringUtil.equalString(action, "invokeHe")){
            // Unlike the Weex2 module, params is read here as a string field of the request JSON,
            // with null passed as the fallback for each of the four keys.
            JsonUtil pk = new JsonUtil(params);// 获取前端传过来的JSON参数
            HeWindvaneContext context = new HeWindvaneContext(
                    mContext,
                    null,
                    pk.getParamString("domain", null),
                    pk.getParamString("method", null),
                    pk.getParamString("params", null),
                    pk.getParamString("opts", null)
            );

            LogUtil.log("He", "HeWindvanePlugin # invokeHe (domain,method,params,opts) = " + context.toString());
            // The callback is attached before processing, so synchronous results are not lost.
            context.setWVCallBackContext(callback);
            HeManager.getInstance().process(context);
            // true only tells WindVane the action was accepted; the reply itself goes through the
            // callback.
            return true;
        }

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityForResultUtil.onActivityResult(requestCode, resultCode, data);
    }
}
