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
    private String name;
    private String logo;
    private String desc;
    private String slogan;
    private String vhost;
    private String mainUrl;
    private String fallbackBaseUrl;
    private String packageSize;
    private String status;
    private String developerVersion;
    private String reqmode;
    private int subType;
    private TemplateConfigModel templateConfig;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getVhost() {
        return vhost;
    }

    public void setVhost(String vhost) {
        this.vhost = vhost;
    }

    public String getMainUrl() {
        return mainUrl;
    }

    public void setMainUrl(String mainUrl) {
        this.mainUrl = mainUrl;
    }

    public String getFallbackBaseUrl() {
        return fallbackBaseUrl;
    }

    public void setFallbackBaseUrl(String fallbackBaseUrl) {
        this.fallbackBaseUrl = fallbackBaseUrl;
    }

    public String getPackageSize() {
        return packageSize;
    }

    public void setPackageSize(String packageSize) {
        this.packageSize = packageSize;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDeveloperVersion() {
        return developerVersion;
    }

    public void setDeveloperVersion(String developerVersion) {
        this.developerVersion = developerVersion;
    }

    public String getReqmode() {
        return reqmode;
    }

    public void setReqmode(String reqmode) {
        this.reqmode = reqmode;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public TemplateConfigModel getTemplateConfig() {
        return templateConfig;
    }

    public void setTemplateConfig(TemplateConfigModel templateConfig) {
        this.templateConfig = templateConfig;
    }
}
