package com.milavan.sdk.common.constants;

import com.milavan.sdk.CourierSDK;

/**
 * Gateway address for the SDK's signed API calls, by environment. The system property
 * "cn.api.url" points it elsewhere (e.g. at a server on this machine).
 */
public class CNApis {
    private static final String API_HTTPS_ONLINE = "https://eco.taobao.com/router/rest";
    private static final String API_HTTPS_PRE_RELEASE = "https://203.0.113.10/top/router/rest";
    private static final String API_HTTPS_DAILY = "http://api.daily.example/router/rest";

    public static String getHttpsUrl() {
        String override = System.getProperty("cn.api.url");
        if (override != null && !override.isEmpty()) {
            return override;
        }
        if (CourierSDK.instance().getSdkEnv().isDaily()) {
            return API_HTTPS_DAILY;
        } else if (CourierSDK.instance().getSdkEnv().isPreOnline()) {
            return API_HTTPS_PRE_RELEASE;
        }
        return API_HTTPS_ONLINE;
    }
}
