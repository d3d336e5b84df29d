package com.alibaba.ariver.resource.api;

import com.alibaba.ariver.resource.api.models.AppModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the mini-app container's resource context of one running app: its app model, the
 * resource packages bound to it and whether a page has been entered.
 */
public class ResourceContext {
    private final String appId;
    private final List<String> resourcePackages = new CopyOnWriteArrayList<>();
    private AppModel mainPackageInfo;

    public boolean hasPageEntered;

    public ResourceContext(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public AppModel getMainPackageInfo() {
        return mainPackageInfo;
    }

    public void setMainPackageInfo(AppModel mainPackageInfo) {
        this.mainPackageInfo = mainPackageInfo;
    }

    public String getAppVersion() {
        return mainPackageInfo == null ? null : mainPackageInfo.getAppVersion();
    }

    /** Ids of the resource packages bound to this app. */
    public List<String> getResourcePackages() {
        return resourcePackages;
    }
}
