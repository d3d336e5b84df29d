/*
 * Passes the JS back-key intercept flag to the hosting context when that context accepts it.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.content.Context;

import com.android.hxcontainer.container.weexv2.HxWeexV2ContainerActivity;
import com.milavan.sdk.common.weex.base.IBackKeyDispatcher;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

public class CNCInterceptModule extends WXModule {
    @JSMethod
    public void interceptBackKey(boolean intercept) {
        Context context = mWXSDKInstance.getContext();
        if (context == null) {
            return;
        }
        // The two checks are separate, so a context of both types is set twice; a context of
        // neither type ignores the call.
        if (context instanceof IBackKeyDispatcher) {
            ((IBackKeyDispatcher)context).setInterceptBack(intercept);
        }
        if (context instanceof HxWeexV2ContainerActivity) {
            ((HxWeexV2ContainerActivity)context).setInterceptBack(intercept);
        }
    }
}
