package com.alibaba.ariver.resource.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.models.AppModel;

/** Stand-in for the mini-app container's package manager. */
public interface RVResourceManager extends Proxiable {
    /** Whether the app's package is downloaded and installed. */
    boolean isAvailable(AppModel appModel);

    String getInstalledAppVersion(String appId);

    void downloadApp(AppModel appModel, boolean isUrgent, PackageDownloadCallback callback);

    void installApp(AppModel appModel, PackageInstallCallback callback);
}
