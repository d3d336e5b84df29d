/*
 * Fetches the remote configuration and applies part of it. initConfigCenter builds a CNWXRequest
 * for the config-center API and chains its start action into an end step; nothing runs until
 * flow() is called. The end step reads the "newconfig" string from the returned data, copies two
 * fields into the SDK's shared ConfigData and caches the raw string under the "config_data"
 * preference. Request errors are ignored, which leaves both the live config and the cache
 * unchanged.
 */
package com.milavan.sdk.user;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.common.weex.base.CNWXRequestParam;
import com.milavan.sdk.common.weex.model.CNWXRequest;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.entity.ConfigData;

import java.util.TreeMap;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.EndAction;

public class ConfigManager {
    private static final String TAG = ConfigManager.class.getSimpleName();

    /**
     * 初始化配置中心
     */
    public static void initConfigCenter() {
        TreeMap<String, Object> paramsMap = new TreeMap<>();
        CNWXRequest request = new CNWXRequest();
        request.api = "milavan.yima.configcenter.query";
        Work.make()
                .sub(new CNWXRequestParam(request)
                        .startAction())
                .ui(new EndAction<TopDataWrap<String>>() {
                    @Override
                    public void end(TopDataWrap<String> wrap) {
                        // An empty payload clears the cache to "" and does not keep the previous
                        // value. Data that has no newconfig key returns without touching either
                        // the cache or the live config.
                        if (TextUtils.isEmpty(wrap.data)) {
                            PreferencesUtils.putString("config_data", "");
                        } else {
                            JSONObject data = JSON.parseObject(wrap.data);
                            if (!data.containsKey("newconfig")) {
                                return;
                            }
                            String newConfig = data.getString("newconfig");
                            // Only klitPostmanConfig and imMessageReadDisplay reach the live
                            // ConfigData, but the whole newconfig string is cached.
                            if (newConfig != null) {
                                ConfigData configData = JSON.parseObject(newConfig, ConfigData.class);
                                Log.i(TAG, "onResponseSuccess: " + configData);
                                CourierSDK.instance().getConfigData().klitPostmanConfig = configData.klitPostmanConfig;
                                CourierSDK.instance().getConfigData().imMessageReadDisplay = configData.imMessageReadDisplay;
                                PreferencesUtils.putString("config_data", newConfig);
                            }
                        }
                    }
                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable throwable) {
                        //do nothing
                    }
                })
                .flow();
    }


}
