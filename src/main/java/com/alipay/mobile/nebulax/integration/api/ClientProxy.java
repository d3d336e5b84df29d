package com.alipay.mobile.nebulax.integration.api;

import com.alibaba.ariver.kernel.common.Proxiable;

/** What the client app offers the container: its recent-app list for apps opened in debug mode. */
public interface ClientProxy extends Proxiable {
    void addRecentAppForDebugMode(String appId, String scene, String version, String appName, String appLogo,
                                  String appDesc, String extra);
}
