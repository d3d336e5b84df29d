/*
 * Bridges operation-activity configuration to JS. It fetches the configs that
 * OperationConfigHelper reports as active for a handle name and the current page's bundle URL,
 * picks one by key, and replies with that key and its page URL. A second call lets JS activate a
 * config by key.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.config.center.ConfigModel;
import com.milavan.sdk.config.center.biz.operation_activity.OperationConfigHelper;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.Map;

public class CNWXConfigCenterModule extends WXModule{

    /**
     * get the active config for the handle name and key.
     * @param handleName
     * @param configKey
     * @param callback
     */
    @JSMethod
    public void getActiveConfigByHandleNameAndKey(String handleName, String configKey, JSCallback callback){
        // When the map is null or empty, or any exception occurs, the callback is never invoked.
        try{
            Map<String, ConfigModel> configMap = OperationConfigHelper.getActiveOperationConfig(mWXSDKInstance.getContext(), handleName, mWXSDKInstance.getBundleUrl());
            if(configMap != null && !configMap.isEmpty()) {
                ConfigModel configModel = null;
                String configKeyTemp = null;
                //如果没有指定任何key，就用第一个
                if(TextUtils.isEmpty(configKey)){
                    // With no key given, the first entry in the map's iteration order is used, so
                    // which entry that is depends on the Map the helper returns.
                    for(Map.Entry<String, ConfigModel> entry: configMap.entrySet()){
                        configKeyTemp = entry.getKey();
                        configModel = entry.getValue();
                        break;
                    }
                }else{
                    // A key that is absent from the map still gives success, with pageUrl null and
                    // configKey echoing the request; for example key "x" yields
                    // {"pageUrl":null,"configKey":"x"}.
                    configKeyTemp = configKey;
                    configModel = configMap.get(configKey);
                }
                if(callback != null) {
                    JSONObject configResult = new JSONObject();
                    configResult.put("pageUrl", (configModel == null || configModel.getPage_url() == null) ? null : configModel.getPage_url());
                    configResult.put("configKey", configKeyTemp);
                    CNWXResponse response = new CNWXResponse();
                    response.success = true;
                    response.data = configResult;
                    callback.invoke(WeexManager.getResponseMap(response));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 激活config.
     * @param configKey
     */
    @JSMethod
    public void activeConfigKey(String configKey){
        try{
            // Activation is delegated entirely to the helper; there is no callback, and errors are
            // only printed.
            OperationConfigHelper.activeOperationConfig(mWXSDKInstance.getContext(), configKey);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
