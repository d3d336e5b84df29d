/*
 * Builds delivery-order Weex URLs with a separate prefix for each of the online, pre-online and
 * daily environments. Each getter concatenates prefix, s and url with no separator. So s must end
 * in "/", or url must begin with one, to get a path boundary.
 */
package com.milavan.sdk.router.routerbuilder;

import com.milavan.phoenix.Target;
import com.milavan.sdk.router.config.BaseRouterBuider;

import java.util.Map;

public class IMRouterBuilder extends BaseRouterBuider {
    public static final String WEEX_URL_ONLINE = "https://cn.alicdn.com/courier-products/courier-delivery-order/";
    public static final String WEEX_URL_PRE_ONLINE = "https://cdn-staging.example/courier-products/courier-delivery-order/";
    public static final String WEEX_URL_DAILY = "https://cdn-test.example/courier-products/courier-delivery-order/";
    public static final String PROJECT_NAME ="courier-delivery-order/";
    /**
     * Unlike the cabinet builder, this passes a distinct version for each environment to the base
     * class.
     */
    public IMRouterBuilder(Map<String, Target> moduleSchmeMap, String onlineVersion, String preVersion, String dailyVersion) {
        super(moduleSchmeMap, onlineVersion, preVersion, dailyVersion);
    }


    @Override
    public String getWeexUrlOnline(String url, String s) {

        // Example: s = "2.0.0/" and url = "a.js" give ".../courier-delivery-order/2.0.0/a.js",
        // while s = "2.0.0" would give "...2.0.0a.js".
        return WEEX_URL_ONLINE + s + url;
    }

    @Override
    public String getWeexUrlPre(String url, String s) {
        return WEEX_URL_PRE_ONLINE + s + url;
    }

    @Override
     public String getWeexUrlDaily(String url, String s) {
        return WEEX_URL_DAILY + s + url;
    }
}
