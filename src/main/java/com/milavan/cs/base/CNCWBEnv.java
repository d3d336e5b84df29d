/*
 * Weex module that reports the host environment to scripts as env with appName and appVersion,
 * wrapped in a response whose success is always true.
 */
package com.milavan.cs.base;

import com.alibaba.fastjson.JSONObject;
import com.milavan.base.service.BgxConfigService;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.service.ServiceContainer;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class CNCWBEnv extends WXModule {
    @JSMethod
    public void getEnv(JSCallback callback) {
        CNWXResponse response = new CNWXResponse();
        JSONObject data = new JSONObject();

        JSONObject env = new JSONObject();
        env.put("appName", "work_bench");
        BgxConfigService configService = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        // appName is fixed; appVersion comes from the config service, and the key is left out when
        // that service is missing.
        if(null!=configService)
            env.put("appVersion",configService.appVersion);
        data.put("env", env);

        response.success = true;
        response.data = data;
        callback.invoke(WeexManager.getResponseMap(response));
    }

}
