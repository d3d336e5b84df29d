package com.alibaba.ariver.resource.api.appxng;

import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.runtime.RuntimeVersionChecker;

/** Stand-in for the mini-app container's check for the new (appx-ng) runtime packages. */
public abstract class AppxNgRuntimeChecker extends RuntimeVersionChecker {
    protected AppxNgRuntimeChecker(String runtimeAppId) {
        super(runtimeAppId);
    }

    /** True when the app comes with its own appx-ng package (a new package url). */
    public static boolean requireAppxNgSoloPackage(AppModel appModel) {
        AppInfoModel info = appModel == null ? null : appModel.getAppInfoModel();
        return info != null && info.getNewPackageUrl() != null && info.getNewPackageUrl().length() > 0;
    }
}
