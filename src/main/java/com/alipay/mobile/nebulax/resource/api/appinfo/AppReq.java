package com.alipay.mobile.nebulax.resource.api.appinfo;

/**
 * The app-info request sent to the package server: the client's platform, versions and channel,
 * the query (JSON of app ids and versions) and how the request is to be made.
 */
public class AppReq {
    public String system;
    public String client;
    public String sdk;
    public String platform;
    public String env;
    public String channel;
    public String bundleid;
    public String query;
    public String existed;
    public String grayRules;
    public String localAppInfo;
    public String stableRpc;
    public String preferLocal;
    public String reqmode;
    public String httpReqUrl;
    public String openPlatReqMode;
    public String protocol;
    /** The scene the app info is asked for (online, debug, ...). */
    public com.alibaba.ariver.resource.api.models.AppInfoScene scene;
}
