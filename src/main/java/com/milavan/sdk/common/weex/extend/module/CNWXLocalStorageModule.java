/*
 * Gives scripts key-value storage backed by PreferencesUtils and always answers through the
 * optional callback with a CNWXResponse. getItem passes the script's param on as a second argument
 * and wraps any non-null value in CNWXStorage. setItem stores JSON objects as JSON text. setItem
 * and removeItem always report success.
 */
package com.milavan.sdk.common.weex.extend.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.common.weex.model.CNWXStorage;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * Web端本地存储
 */

public class CNWXLocalStorageModule extends WXModule {

    @JSMethod
    public void getItem(String key, Object param, JSCallback callback) {
        CNWXResponse response = new CNWXResponse();
        // A missing param or a JSON object is replaced by an empty String, so a JSON value written
        // by setItem is handed back as its JSON text.
        if (param == null || param instanceof JSONObject) {
            param = new String();
        }

        Object o = PreferencesUtils.getValue(key, param);
        // A null result is the only failure case, reported with the error text "读取失败".
        if (o == null) {
            response.success = false;
            response.error = "读取失败";
        } else {
            response.success = true;
            response.data = new CNWXStorage(o);
        }

        if (callback != null)
            callback.invoke(WeexManager.getResponseMap(response));
    }

    @JSMethod
    public void setItem(String key, Object param, JSCallback callback) {
        CNWXResponse response = new CNWXResponse();
        // Only JSONObject values are serialized. Strings, numbers and other values are passed to
        // PreferencesUtils as they are.
        if (param instanceof JSONObject && param != null) {
            param = JSON.toJSONString(param);
        }
        PreferencesUtils.setValue(key, param);
        response.success = true;
        response.data = null;
        if (callback != null)
            callback.invoke(WeexManager.getResponseMap(response));
    }

    @JSMethod
    public void removeItem(String key, JSCallback callback) {
        CNWXResponse response = new CNWXResponse();
        PreferencesUtils.removeValue(key);
        response.success = true;
        response.data = null;
        if (callback != null)
            callback.invoke(WeexManager.getResponseMap(response));
    }
}
