package com.alipay.mobile.nebulax.resource.biz.appinfo;

import android.os.Bundle;

import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageDownloadRequest;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.appxng.AppxNgRuntimeChecker;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alipay.mobile.nebulax.resource.biz.receiver.InternalUtils;

import java.io.File;

/**
 * The container's package manager: downloads an app's package to its download file, installs it
 * (unzips) into its install folder and answers what is downloaded and installed.
 */
public class ResourceManagerImpl implements RVResourceManager {

    @Override
    public boolean isAvailable(AppModel appModel) {
        return InternalUtils.installPathExist(appModel);
    }

    @Override
    public String getInstalledAppVersion(String appId) {
        return InternalUtils.findInstalledVersion(appId, true);
    }

    @Override
    public String getInstallPath(AppModel appModel) {
        return appModel == null ? null : InternalUtils.getInstalledPath(appModel);
    }

    @Override
    public boolean isDownloaded(AppModel appModel) {
        return InternalUtils.isDownloaded(appModel);
    }

    @Override
    public void downloadApp(AppModel appModel, boolean isUrgent, PackageDownloadCallback callback) {
        downloadApp(appModel, isUrgent, callback, null);
    }

    @Override
    public void downloadApp(AppModel appModel, boolean isUrgent, PackageDownloadCallback callback, Bundle extras) {
        if (appModel == null || appModel.getAppInfoModel() == null) {
            if (callback != null) {
                callback.onFailed(null, 1, "no app info");
            }
            return;
        }
        PackageDownloadRequest request = new PackageDownloadRequest();
        request.setAppId(appModel.getAppId());
        request.setVersion(appModel.getAppVersion());
        request.setDownloadUrl(AppxNgRuntimeChecker.requireAppxNgSoloPackage(appModel)
                ? appModel.getAppInfoModel().getNewPackageUrl() : appModel.getAppInfoModel().getPackageUrl());
        request.setIsUrgentResource(isUrgent);
        File downloadFile = InternalUtils.getDownloadFile(appModel);
        request.setFileName(downloadFile.getName());
        request.setFilePath(downloadFile.getAbsolutePath());
        PackageDownloader.get().addDownload(request, callback);
    }

    @Override
    public void installApp(AppModel appModel, PackageInstallCallback callback) {
        boolean success = InternalUtils.installApp(appModel, null);
        if (callback != null) {
            callback.onResult(success, success ? InternalUtils.getInstalledPath(appModel) : null);
        }
    }
}
