/*
 * Builds Weex script URLs by joining a CDN host, a fixed project folder, a version and a relative
 * path, and gives the pre-release environment the same host as daily.
 */
package com.milavan.sdk.router.routerbuilder;

import com.milavan.phoenix.Target;
import com.milavan.sdk.router.config.BaseRouterBuider;

import java.util.Map;

public class CommonRouterBuilder extends BaseRouterBuider{

    /**
     * Ends in a slash, so the URL methods add none between it and the version.
     */
    private static final String PROJECT_NAME = "app-courier-weex/";

    public CommonRouterBuilder(Map<String, Target> targetMap, String version, String preVersion, String dailyVersion) {
        super(targetMap, version, preVersion, dailyVersion);
    }

    @Override
    public String getWeexUrlOnline(String relativePath, String version) {
        return "https://g.alicdn.com/mcn/"+ PROJECT_NAME + version +"/"+relativePath;
    }

    @Override
    public String getWeexUrlPre(String relativePath, String version) {
        // There is no separate pre-release host here, so a pre URL equals the daily URL for the
        // same path and version.
        return getWeexUrlDaily(relativePath, version);
    }

    @Override
    public String getWeexUrlDaily(String relativePath, String version) {
        return "http://g-assets.daily.taobao.net/mcn/"+ PROJECT_NAME + version +"/"+relativePath;
    }
}
