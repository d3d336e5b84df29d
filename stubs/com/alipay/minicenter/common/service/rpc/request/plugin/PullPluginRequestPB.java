package com.alipay.minicenter.common.service.rpc.request.plugin;

/** Stand-in for the mini-app center's plug-in permission request. */
public class PullPluginRequestPB {
    public String appId;
    public String pluginId;
    public String userId;
    public String pluginDeployVersion;
    public String runMode;
}
