package com.alipay.mobile.nebulacore.config;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;

/** Stand-in for the H5 core's mini-app switches, read from the config service. */
public class TinyAppConfig {
    private static final TinyAppConfig INSTANCE = new TinyAppConfig();

    public static TinyAppConfig getInstance() {
        return INSTANCE;
    }

    /** Whether web pages report their T2 (first screen) time. */
    public boolean getTaEnableWebT2Tracker() {
        RVConfigService config = RVProxy.get(RVConfigService.class);
        return config != null && config.getConfigBoolean("ta_enableWebT2Tracker", false);
    }

    /** Whether mini-apps may run on the system web view: the third-party kernel is not in this build, so they do. */
    public boolean isUseSysWebView() {
        return true;
    }
}
