/*
 * Serves invokeHe for Weex2 pages. It reads domain, method, params and opts from the JSON
 * argument, wraps them with the page's UI context in a HeWeex2Context, attaches the callback and
 * passes the context to HeManager. Activity results are forwarded to ActivityForResultUtil.
 */
package com.milavan.wireless.hybridx.he.weex2;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.framework.he.ActivityForResultUtil;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.framework.util.LogUtil;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

public class HeWeex2Module extends MUSModule {

    public static final String PLUGIN_NAME = "HeWeex2Module";

    public HeWeex2Module(String instanceID, MUSDKInstance instance) {
        super(instanceID, instance);
    }

    /**
     * Declared with uiThread = false, so this handler is not bound to the UI thread when it calls
     * HeManager.process.
     */
    @MUSMethod(uiThread = false)
    public void invokeHe(JSONObject argument, MUSCallback callback){
        String domain = null;
        String method = null;
        String params = null;
        String opts = null;
        // With a null argument, all four values stay null and the request still goes to HeManager.
        if (argument != null) {
            domain = argument.getString("domain");
            method= argument.getString("method");
            // params is read as a nested JSON object and turned back into a JSON string, so
            // HybridContext receives a string as in the other containers; for example,
            // {"params":{"a":1}} yields the string {"a":1}, and a missing key yields null.
            params= argument.getJSONObject("params") == null ? null : argument.getJSONObject("params").toJSONString();
            opts = argument.getString("opts");
        }

        HeWeex2Context context = new HeWeex2Context(
                getInstance().getUIContext(),
                null,
                domain,
                method,
                params,
                opts
        );

        LogUtil.log("He", "HeWeex2Module # invokeHe (domain,method,params,opts) = " + context.toString());
        // The callback is set before process, so results produced during process can still be
        // delivered.
        context.setJSCallback(callback);
        HeManager.getInstance().process(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityForResultUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
