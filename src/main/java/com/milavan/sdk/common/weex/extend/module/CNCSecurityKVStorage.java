/*
 * Bridges JS string storage to the CourierSDK black box dynamic store and wraps each outcome in a
 * response map sent to the optional callback.
 */
package com.milavan.sdk.common.weex.extend.module;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class CNCSecurityKVStorage extends WXModule {

    @JSMethod
    public void putString(String key, String value, JSCallback callback) {
        CNWXResponse<Integer> response = new CNWXResponse<>();
        // A result of 0 counts as failure and any other value as success; the raw result is
        // returned in data either way.
        int result = CourierSDK.instance().getBlackBoxes().daynamicPutString(key, value);
        response.data = result;
        if (result == 0) {
            response.success = false;
            response.error = "存储失败";
            response.message = "存储失败";
        } else {
            response.success = true;
        }
        if (callback != null) {
            callback.invoke(WeexManager.getResponseMap(response));
        }
    }

    @JSMethod
    public void getString(String key, String defValue, JSCallback callback) {
        CNWXResponse<String> response = new CNWXResponse<>();
        String result = CourierSDK.instance().getBlackBoxes().daynamicGetString(key);
        // A null read counts as failure, and defValue is returned as the data.
        if (result == null) {
            response.success = false;
            response.error = "读取失败";
            response.message = "读取失败";
            response.data = defValue;
        } else {
            response.success = true;
            response.data = result;
        }

        if (callback != null) {
            callback.invoke(WeexManager.getResponseMap(response));
        }
    }

    @JSMethod
    public void removeString(String key, JSCallback callback) {
        // The store's outcome is not checked, so the response always reports success.
        CourierSDK.instance().getBlackBoxes().daynamicRemoveString(key);
        CNWXResponse<String> response = new CNWXResponse<>();
        response.success = true;
        if (callback != null) {
            callback.invoke(WeexManager.getResponseMap(response));
        }
    }
}
