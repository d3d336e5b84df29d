/*
 * Starts a phone call for script code: when the params map holds a non-blank "phoneNo",
 * PhoneCallUtils.requestCall is given it and a success response is returned; otherwise a failure
 * with an error message is returned.
 */
package com.milavan.sdk.common.weex.extend.module;

import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.PhoneCallUtils;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.Map;

public class CNWXPhoneCallModule extends WXModule {

    public static final String TAG = "CNWXPhoneCallModule";

    @JSMethod
    public void call(Map<String, String> params, final JSCallback callback) {
        Log.i(TAG, params);
        CNWXResponse<String> response = new CNWXResponse<String>();
        if (null != params && !StringUtil.isBlank(params.get("phoneNo"))) {
            PhoneCallUtils.requestCall(mWXSDKInstance.getContext(), params.get("phoneNo"));
            // Success is set as soon as requestCall returns, whatever that call did.
            response.success = true;
        } else {
            response.success = false;
            response.error = "电话号码为空";
        }

        // invokeAndKeepAlive keeps the callback registered after this reply, so it can be invoked
        // again.
        callback.invokeAndKeepAlive(WeexManager.getResponseMap(response));
    }


}
