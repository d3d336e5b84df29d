package com.alibaba.ariver.resource.api;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;

/**
 * Stand-in for the mini-app container's download callback that installs the app's package once it
 * is downloaded (when install is set) and tells the install callback, if any, of the result; a
 * failed or cancelled download is reported to it as a failed install. The second flag has no
 * effect here.
 */
public class DownloadInstallCallback implements PackageDownloadCallback {
    private final AppModel appModel;
    private final boolean install;
    private final PackageInstallCallback installCallback;

    public DownloadInstallCallback(AppModel appModel, boolean install, boolean flag, PackageInstallCallback installCallback) {
        this.appModel = appModel;
        this.install = install;
        this.installCallback = installCallback;
    }

    @Override
    public void onPrepare(String url) {
    }

    @Override
    public void onProgress(String url, int progress) {
    }

    @Override
    public void onCancel(String url) {
        onFailed(url, -1, "cancelled");
    }

    @Override
    public void onFinish(String savePath) {
        if (install) {
            RVProxy.get(RVResourceManager.class).installApp(appModel, installCallback);
        }
    }

    @Override
    public void onFailed(String url, int errorCode, String errorMsg) {
        RVLogger.w("AriverRes:DownloadInstallCallback", "download failed " + url + " " + errorCode + " " + errorMsg);
        if (installCallback != null) {
            installCallback.onResult(false, null);
        }
    }
}
