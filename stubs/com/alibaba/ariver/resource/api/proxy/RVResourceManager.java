package com.alibaba.ariver.resource.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.models.AppModel;

/** Stand-in for the mini-app container's package manager; the project's ResourceManagerImpl serves it. */
@com.alibaba.ariver.kernel.api.annotation.DefaultImpl("com.alipay.mobile.nebulax.resource.biz.appinfo.ResourceManagerImpl")
public interface RVResourceManager extends Proxiable {
    /** Whether the app's package is downloaded and installed. */
    boolean isAvailable(AppModel appModel);

    String getInstalledAppVersion(String appId);

    /** The folder the app's package is installed in. */
    String getInstallPath(AppModel appModel);

    void downloadApp(AppModel appModel, boolean isUrgent, PackageDownloadCallback callback);

    void installApp(AppModel appModel, PackageInstallCallback callback);

    boolean isDownloaded(AppModel appModel);

    void downloadApp(AppModel appModel, boolean isUrgent, PackageDownloadCallback callback, android.os.Bundle extras);
}
