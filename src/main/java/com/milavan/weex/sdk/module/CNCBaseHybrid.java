/*
 * Lets JS start a phone call. A blank number is refused with an error response; otherwise the call
 * is requested. Either way the result goes to the callback if there is one.
 */
package com.milavan.weex.sdk.module;

import com.milavan.weex.sdk.model.CNWXResponse;
import com.milavan.weex.sdk.utils.PhoneUtils;
import com.milavan.weex.sdk.utils.StringUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * 使用android 原生功能（电话）进行封装
 */

public class CNCBaseHybrid extends WXModule {

    public static final String TAG = "CNCBaseHybrid";

    @JSMethod
    public void makePhoneCall(String phoneNo, JSCallback callback) {
        CNWXResponse response = new CNWXResponse(true);
        // Blank input covers null, empty and whitespace per StringUtil.isBlank, and skips the call
        // request.
        if (StringUtil.isBlank(phoneNo)) {
            response.success = false;
            response.error = "电话号码为空";
        } else {
            PhoneUtils.requestCall(mWXSDKInstance.getContext(), phoneNo);
            response.success = true;
        }
        // A null callback is allowed; the result is simply dropped.
        if (callback != null) {
            callback.invoke(response);
        }
    }

}
