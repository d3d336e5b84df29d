package com.alibaba.ariver.resource.content;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;

/** Stand-in for the mini-app container's main package of an app: the files of its installed package, under its vhost. */
public class MainResourcePackage extends BaseStoragePackage {
    private final String appId;
    private final AppModel appModel;

    public MainResourcePackage(ResourceContext resourceContext) {
        appId = resourceContext.getAppId();
        appModel = resourceContext.getMainPackageInfo();
    }

    @Override
    public String appId() {
        return appId;
    }

    @Override
    public String version() {
        return appModel == null ? null : appModel.getAppVersion();
    }

    @Override
    protected String getInstallPath() {
        return appModel == null ? null : RVProxy.get(RVResourceManager.class).getInstallPath(appModel);
    }

    @Override
    protected String getHost() {
        return appModel == null || appModel.getAppInfoModel() == null ? null : appModel.getAppInfoModel().getVhost();
    }
}
