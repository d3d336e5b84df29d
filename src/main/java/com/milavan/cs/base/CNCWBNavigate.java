/*
 * Weex module that lets scripts open pages. checkAndOpenUrl hands the url to the SDK's
 * check-and-navigate, openURL records it for statistics and launches it through the router, and
 * check returns a fixed result.
 */
package com.milavan.cs.base;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * Module for navigation
 */
public class CNCWBNavigate extends WXModule {

    @JSMethod
    public void checkAndOpenUrl(String url) {
        // Only acts when the Weex instance runs inside an Activity; otherwise the call does
        // nothing.
        if(mWXSDKInstance.getContext() instanceof Activity) {
            CourierSDK.instance().checkAndNavigate((Activity) mWXSDKInstance.getContext(), url);
        }
    }

    @JSMethod
    public void check(JSCallback callback) {
        CNWXResponse response = new CNWXResponse();
        JSONObject data = new JSONObject();
        // Always reports a positive result
        data.put("result", true);
        response.success = true;
        response.data = data;
        callback.invoke(WeexManager.getResponseMap(response));
    }

    @JSMethod
    public void openURL(String url, JSCallback callback) {
        // Any exception from recording or launching is caught and dropped.
        try {
            if(mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof Activity) {
                // The next-page statistics property is set before the launch.
                CNStatisticHelper.updateNextProp((Activity) mWXSDKInstance.getContext(), url);
                CommonRouter.getInstance().launch(url);
            }
        } catch (Exception e) {
        }

    }

}
