/*
 * Starts face authentication from a script call by opening the operate SDK's safe center with the
 * instance context. The script's callback is invoked only when the token or the context is
 * missing, with success false and an error message. A successful start sends nothing back.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.operate.OperateSDK;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class CNWXFaceAuthModule extends WXModule {

    private static final String ACTION_KEY_REQUEST_FACE_AUTH = "request_face_auth";

    @JSMethod
    public void start(String param, JSCallback callback) {
        // With no instance, the call returns without invoking the callback.
        if (mWXSDKInstance == null) return;
        Context context = mWXSDKInstance.getContext();
        // The whole param string is treated as the token.
        String token = param;
        if ((TextUtils.isEmpty(token)) || (context == null)) {
            CNWXResponse response = new CNWXResponse();
            response.success = false;
            response.error = "人脸认证Token为空";
            if (callback != null)
                callback.invoke(WeexManager.getResponseMap(response));
        } else
            OperateSDK.getInstance().goToSafeCenter(context);
    }
}
