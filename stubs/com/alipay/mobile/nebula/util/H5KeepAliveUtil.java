package com.alipay.mobile.nebula.util;

import android.os.Bundle;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.fastjson.JSONArray;

/**
 * Stand-in for the H5 container's keep-alive switch of an app leaving to the background: the app
 * asks for it with start param enableKeepAlive (YES or true), or is listed in config
 * h5_keepAliveAppList.
 */
public class H5KeepAliveUtil {
    public static boolean enableKeepAlive(Bundle startParams, String appId, Object page) {
        if (startParams != null) {
            Object value = startParams.get("enableKeepAlive");
            if (Boolean.TRUE.equals(value) || "YES".equalsIgnoreCase(String.valueOf(value)) || "true".equalsIgnoreCase(String.valueOf(value))) {
                return true;
            }
        }
        JSONArray list = RVProxy.get(RVConfigService.class).getConfigJSONArray("h5_keepAliveAppList");
        return list != null && appId != null && list.contains(appId);
    }
}
