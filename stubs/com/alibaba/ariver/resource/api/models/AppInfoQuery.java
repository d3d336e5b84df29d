package com.alibaba.ariver.resource.api.models;

/** Stand-in for the mini-app container's query for an app's info by id and version. */
public class AppInfoQuery {
    private final String appId;
    private String version;
    private AppInfoScene scene = AppInfoScene.ONLINE;

    public AppInfoQuery(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getVersion() {
        return version;
    }

    public AppInfoQuery version(String version) {
        this.version = version;
        return this;
    }

    /** True when no version or "*" was asked for: the highest version known. */
    public boolean forHighestVersion() {
        return version == null || version.length() == 0 || "*".equals(version);
    }

    public boolean forSpecificVersion() {
        return !forHighestVersion();
    }

    public AppInfoScene getScene() {
        return scene;
    }

    public boolean isDisableCache() {
        return false;
    }

    public AppInfoQuery scene(AppInfoScene scene) {
        this.scene = scene;
        return this;
    }

    public boolean isOnlineScene() {
        return scene == null || scene == AppInfoScene.ONLINE;
    }

    public static AppInfoQuery make(String appId) {
        return new AppInfoQuery(appId);
    }
}
