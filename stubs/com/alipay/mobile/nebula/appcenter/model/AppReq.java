package com.alipay.mobile.nebula.appcenter.model;

/** Stand-in for the H5 container's app-info request sent to the app-info server (legacy form). */
public class AppReq {
    public String system;
    public String client;
    public String sdk;
    public String platform;
    public String env;
    public String channel;
    public String bundleid;
    /** JSON object of app id to requested version. */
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
    public String scene;
    public String nbsource;
    /** Device id of the client. */
    public String diu;
    /** Client-defined extra values, a JSON object as text. */
    public String clientExtra;
}
