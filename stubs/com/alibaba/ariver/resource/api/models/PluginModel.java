package com.alibaba.ariver.resource.api.models;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container's plug-in record of an app. */
public class PluginModel {
    private String appId;
    private String version;
    private String requireVersion;
    private String packageUrl;
    private String newPackageUrl;
    private JSONObject extendInfo;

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

    public String getRequireVersion() {
        return requireVersion;
    }

    public void setRequireVersion(String requireVersion) {
        this.requireVersion = requireVersion;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    public String getNewPackageUrl() {
        return newPackageUrl;
    }

    public void setNewPackageUrl(String newPackageUrl) {
        this.newPackageUrl = newPackageUrl;
    }

    public JSONObject getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(JSONObject extendInfo) {
        this.extendInfo = extendInfo;
    }
}
