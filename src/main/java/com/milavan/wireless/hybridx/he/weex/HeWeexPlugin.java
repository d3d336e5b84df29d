/*
 * Exposes invokeHe to Weex pages. It copies the four request fields into a HeWeexContext bound to
 * the page's context, attaches the page callback and hands the context to the HeManager singleton.
 * Activity results that reach the module are forwarded to ActivityForResultUtil.
 */
package com.milavan.wireless.hybridx.he.weex;

import android.content.Intent;

import com.milavan.wireless.hybridx.framework.he.ActivityForResultUtil;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.framework.util.LogUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class HeWeexPlugin extends WXModule {

    public static final String PLUGIN_NAME = "HeWeexPlugin";

    @JSMethod
    public void invokeHe(WeexData data, JSCallback callback){
        HeWeexContext context = new HeWeexContext(
                mWXSDKInstance.getContext(),
                null,
                data != null ? data.domain : null,
                data != null ? data.method : null,
                data != null ? data.params : null,
                data != null ? data.opts : null
        );

        LogUtil.log("He", "HeWeexPlugin # invokeHe (domain,method,params,opts) = " + context.toString());
        // The callback is attached before process, so a result delivered synchronously inside
        // process still reaches the page.
        context.setJSCallback(callback);
        HeManager.getInstance().process(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after the base class handling, passing the unchanged result to the shared utility.
        ActivityForResultUtil.onActivityResult(requestCode, resultCode, data);
    }

    // 注意：weex方法请求的时候，我们需要保证入参一致，否则在实际调用时出现参数值丢失问题
    public static class WeexData {
        public String domain;
        public String method;
        public String params;
        public String opts;
    }
}
