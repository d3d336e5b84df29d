package com.alibaba.ariver.resource.parser;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.content.ResourcePackagePool;
import com.alibaba.ariver.resource.runtime.ResourceContextManager;

/**
 * Stand-in for the mini-app container's package parser. Pre-parsing sets up the app's package in
 * the pool of running apps' packages ahead of its start.
 */
public class PackageParseUtils {
    public static void preParsePackage(AppModel appModel) {
        String appId = appModel.getAppId();
        if (appId != null) {
            ResourcePackagePool.getInstance().attach(appId, ResourceContextManager.getInstance().get(appId));
        }
    }
}
