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

    /** Whether the native cube render engine failed to start for this app. */
    public boolean cubeEngineInitFailed;

    /** The running app of this context: the newest app of its app id in the app manager, or null. */
    public com.alibaba.ariver.app.api.App getApp() {
        com.alibaba.ariver.app.api.AppManager appManager =
                com.alibaba.ariver.kernel.common.RVProxy.get(com.alibaba.ariver.app.api.AppManager.class);
        java.util.Stack<com.alibaba.ariver.app.api.App> apps = appManager == null ? null : appManager.getAppStack();
        if (apps != null) {
            for (int i = apps.size() - 1; i >= 0; i--) {
                if (appId != null && appId.equals(apps.get(i).getAppId())) {
                    return apps.get(i);
                }
            }
        }
        return null;
    }

    /** The app's type name (one of NebulaAppType's), as the prepare step found it. */
    public String appType;

    private android.os.Bundle sceneParams = new android.os.Bundle();

    /** The scene params of the app's start. */
    public android.os.Bundle getSceneParams() {
        return sceneParams;
    }

    public void setSceneParams(android.os.Bundle sceneParams) {
        this.sceneParams = sceneParams;
    }
}
