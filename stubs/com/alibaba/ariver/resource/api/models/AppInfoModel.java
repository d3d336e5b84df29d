package com.alibaba.ariver.resource.api.models;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/** Stand-in for the mini-app container's app info record: id, version, packages and plug-ins. */
public class AppInfoModel {
    private String appId;
    private String version;
    private String packageUrl;
    private String newPackageUrl;
    private String newPackageSize;
    private String newFallbackBaseUrl;
    private JSONObject subPackages;
    private JSONObject newSubPackages;
    private List<PluginModel> plugins;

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

    public String getNewPackageSize() {
        return newPackageSize;
    }

    public void setNewPackageSize(String newPackageSize) {
        this.newPackageSize = newPackageSize;
    }

    public String getNewFallbackBaseUrl() {
        return newFallbackBaseUrl;
    }

    public void setNewFallbackBaseUrl(String newFallbackBaseUrl) {
        this.newFallbackBaseUrl = newFallbackBaseUrl;
    }

    public JSONObject getSubPackages() {
        return subPackages;
    }

    public void setSubPackages(JSONObject subPackages) {
        this.subPackages = subPackages;
    }

    public JSONObject getNewSubPackages() {
        return newSubPackages;
    }

    public void setNewSubPackages(JSONObject newSubPackages) {
        this.newSubPackages = newSubPackages;
    }

    public List<PluginModel> getPlugins() {
        return plugins;
    }

    public void setPlugins(List<PluginModel> plugins) {
        this.plugins = plugins;
    }
}
