/*
 * Lets script read, write and remove preference values by key, answering the optional callback
 * with a CNWXResponse map. Writes turn JSON objects into strings first, so a later read of that
 * key returns the string form, which script must parse itself.
 */
package com.milavan.one.hybrid.common.module.guoguo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.common.weex.model.CNWXStorage;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class CNWXLocalStorageModule extends WXModule {

    @JSMethod
    public void getItem(String key, Object defValue, JSCallback callback) {
        CNWXResponse response = new CNWXResponse();
        // A missing default or an object default is replaced with an empty string before the
        // lookup, so the preference layer always receives a non-null, non-object default.
        if (defValue==null||defValue instanceof JSONObject){
            defValue = new String();
        }
        Object obj = PreferencesUtils.getInstance(mWXSDKInstance.getContext()).getValue(key, defValue);
        // Only a null lookup result is reported as a read failure; anything else, including the
        // returned default, is wrapped as success.
        if (obj == null) {
            response.success = false;
            response.error = "读取失败";
        } else {
            response.success = true;
            CNWXStorage storage = new CNWXStorage(obj);
            response.data = storage;
        }
        if (callback!=null){
            callback.invoke(CNWXResponse.getResponseMap(response));
        }
    }

    @JSMethod
    public void setItem(String key, Object value, JSCallback callback) {
        CNWXResponse response = new CNWXResponse();
        if(value instanceof JSONObject && value!=null){
            value = JSON.toJSONString(value);
        }
        PreferencesUtils.getInstance(mWXSDKInstance.getContext()).setValue(key, value);
        response.success = true;
        response.data = null;
        if (callback!=null){
            callback.invoke(CNWXResponse.getResponseMap(response));
        }
    }

    @JSMethod
    public void removeItem(String key, JSCallback callback) {
        CNWXResponse response = new CNWXResponse();
        PreferencesUtils.getInstance(mWXSDKInstance.getContext()).removeValue(key);
        // Removal is reported as successful without checking whether the key existed.
        response.success = true;
        response.data = null;
        if (callback!=null){
            callback.invoke(CNWXResponse.getResponseMap(response));
        }
    }
}
