package com.alipay.mobile.nebulaappproxy.api.config;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;

/** Stand-in for the app proxy's wrapper of the config service: a config value by key (null when unset). */
public class H5ConfigServiceWrap {
    public static String getConfig(String key) {
        return RVProxy.get(RVConfigService.class).getConfig(key, null);
    }
}
