package com.alibaba.ariver.resource.api.models;

/** Stand-in for the mini-app container's plug-in record of an app. */
public class PluginModel {
    private String appId;
    private String version;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
