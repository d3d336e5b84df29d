package com.alipay.mobile.nebula.util;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the H5 container's switches of the "flash" (quick) start of mini-apps: the apps
 * listed in config h5_flashTinyAppList, and named features of config h5_flashTinyConfig.
 */
public class H5FlashTinyUtils {
    public static boolean isInWhiteList(String appId) {
        JSONArray list = RVProxy.get(RVConfigService.class).getConfigJSONArray("h5_flashTinyAppList");
        return list != null && appId != null && list.contains(appId);
    }

    public static boolean isFeatureOn(String feature, boolean defaultValue) {
        JSONObject config = RVProxy.get(RVConfigService.class).getConfigJSONObject("h5_flashTinyConfig");
        return JSONUtils.getBoolean(config, feature, defaultValue);
    }
}
