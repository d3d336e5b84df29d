/*
 * Reads remote configuration from OrangeConfig for Weex pages. Both methods parse a JSON parameter
 * string with parseParam, then look up either a whole group or one key in it, with an empty-string
 * default. They answer with a CNWXResponse. Any missing field, empty input or parse error falls
 * through to the shared failure response carrying the message 配置获取失败.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.android.log.CNLog;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.taobao.orange.OrangeConfig;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class CNOrange extends WXModule {
    //分组名称
    public static final String GROUP_NAME = "group_name";
    //key值
    public static final String KEY = "key";

    /**
     * 获取自定义配置项
     *
     * @param params
     * @param callback
     */
    @JSMethod
    public void getCustomizedConfig(String params, JSCallback callback) {
        CNWXResponse<String> response = new CNWXResponse();
        try {
            JSONObject paramJO = parseParam(params);
            if (paramJO != null && paramJO.containsKey(GROUP_NAME)) {
                // Example: {"group_name":"g"} returns group g's custom config, with "" passed as
                // the default value.
                String result = OrangeConfig.getInstance().getCustomConfig(paramJO.getString(GROUP_NAME), "");
                // With no callback, the method falls through to the failure branch, which then
                // also sends nothing.
                if (callback != null) {
                    response.success = true;
                    response.data = result;
                    if (callback != null) {
                        callback.invoke(WeexManager.getResponseMap(response));
                    }
                    return;
                }
            }
        } catch (Exception e) {
            // Malformed JSON from parseParam lands here and is answered like a missing field.
            CNLog.e("CNCDispatcher", e);
        }
        response.success = false;
        response.error = "配置获取失败";
        if (callback != null) {
            callback.invoke(WeexManager.getResponseMap(response));
        }
    }

    /**
     * 获取特定key的配置项
     *
     * @param params
     * @param callback
     */
    @JSMethod
    public void getKeyValueConfig(String params, JSCallback callback) {
        CNWXResponse<String> response = new CNWXResponse();
        try {
            JSONObject paramJO = parseParam(params);
            // Both group_name and key must be present; {"group_name":"g"} alone gets the failure
            // response.
            if (paramJO != null && paramJO.containsKey(GROUP_NAME) && paramJO.containsKey(KEY)) {
                String result = OrangeConfig.getInstance().getConfig(paramJO.getString(GROUP_NAME), paramJO.getString(KEY), "");
                if (callback != null) {
                    response.success = true;
                    response.data = result;
                    if (callback != null) {
                        callback.invoke(WeexManager.getResponseMap(response));
                    }
                    return;
                }
            }
        } catch (Exception e) {
            CNLog.e("CNCDispatcher", e);
        }
        response.success = false;
        response.error = "配置获取失败";
        if (callback != null) {
            callback.invoke(WeexManager.getResponseMap(response));
        }
    }


    /**
     * Returns null for null or empty input. Otherwise fastjson parses the text and throws on
     * malformed input, which the callers catch.
     */
    private JSONObject parseParam(String params) {
        if (TextUtils.isEmpty(params)) {
            return null;
        }
        return JSON.parseObject(params);
    }
}
