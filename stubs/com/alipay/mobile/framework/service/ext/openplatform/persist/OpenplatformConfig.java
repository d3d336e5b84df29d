package com.alipay.mobile.framework.service.ext.openplatform.persist;

/** Stand-in for the mPaaS open-platform settings: whether the pre-release environment is used (never here). */
public class OpenplatformConfig {
    private static final OpenplatformConfig INSTANCE = new OpenplatformConfig();

    public static OpenplatformConfig getInstance() {
        return INSTANCE;
    }

    public boolean isPreOpen() {
        return false;
    }
}
