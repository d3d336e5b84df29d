/*
 * Builds cabinet Weex URLs from fixed CDN prefixes. Each URL is prefix + s + "/" + url, and the
 * pre-online getter delegates to the daily one.
 */
package com.milavan.sdk.router.routerbuilder;

import com.milavan.phoenix.Target;
import com.milavan.sdk.router.config.BaseRouterBuider;

import java.util.Map;

public class CabinetRouterBuilder extends BaseRouterBuider {
    public static final String PROJECT_CABINET_WEEX_URL_ONLINE = "https://cn.alicdn.com/courier-products/courier-cabinet/";
    public static final String PROJECT_CABINET_WEEX_URL_PRE_ONLINE = "http://git.example/courier-products/courier-cabinet/";
    public static final String PROJECT_CABINET_WEEX_URL_DAILY = "https://cdn-test.example/courier-products/courier-cabinet/";
    /**
     * The single version is forwarded as the base class's only version argument, after the map;
     * the order differs from this constructor's own parameters.
     */
    public CabinetRouterBuilder(String versionOnline, Map<String, Target> moduleSchmeMap) {
        super(moduleSchmeMap, versionOnline);
    }

    @Override
    public String getWeexUrlOnline(String url, String s) {
        // Example: with s = "1.1.6" and url = "cabinet/cabinet-home/cabinet-home.js", the result
        // is the online prefix followed by "1.1.6/cabinet/cabinet-home/cabinet-home.js".
        return PROJECT_CABINET_WEEX_URL_ONLINE + s + "/" + url;
    }

    @Override
    public String getWeexUrlPre(String url, String s) {
        // Pre-online requests resolve to the daily CDN prefix.
        return getWeexUrlDaily(url, s);
    }

    @Override
    public String getWeexUrlDaily(String url, String s) {
        return PROJECT_CABINET_WEEX_URL_DAILY + s + "/" + url;
    }

}
