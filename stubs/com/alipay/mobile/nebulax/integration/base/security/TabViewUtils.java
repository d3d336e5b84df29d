package com.alipay.mobile.nebulax.integration.base.security;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.fastjson.JSONArray;

/**
 * Stand-in for the container integration's start check of tab-view apps: an app listed in config
 * h5_tabViewBlockList may not start; every other app may.
 */
public class TabViewUtils {
    public static boolean isStartAllowed(String appId, String url) {
        JSONArray blockList = RVProxy.get(RVConfigService.class).getConfigJSONArray("h5_tabViewBlockList");
        return blockList == null || appId == null || !blockList.contains(appId);
    }
}
