/*
 * Manages plugin packages for an app: it resolves a "*" version requirement to the highest stored
 * plugin, checks whether install directories exist, downloads missing packages and unzips
 * downloaded packages into place. Storage queries go to the PluginStorage singleton. Path and
 * existence checks go to InternalUtils, and each public method first computes a flag from the
 * AppModel via AppxNgRuntimeChecker and passes it to every lookup. Downloading and installing are
 * separate calls: installPlugin succeeds only if the install path already exists or a downloaded
 * file is present to unzip. One shared callback object counts outstanding downloads and reports
 * success once all of them finish.
 */
package com.alipay.mobile.nebulax.resource.biz.appinfo;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.io.ZipUtils;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageDownloadRequest;
import com.alibaba.ariver.resource.api.PluginDownloadCallback;
import com.alibaba.ariver.resource.api.PluginInstallCallback;
import com.alibaba.ariver.resource.api.appxng.AppxNgRuntimeChecker;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;
import com.alipay.mobile.nebulax.resource.biz.receiver.InternalUtils;
import com.alipay.mobile.nebulax.resource.storage.dbdao.PluginStorage;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class PluginManagerImpl implements RVPluginResourceManager {

    @Override
    public void savePluginModelList(List<PluginModel> pluginModels) {
        PluginStorage.getInstance().savePluginModelList(pluginModels);
    }

    @Override
    public PluginModel getRequiredPlugin(String pluginId, String requirement) {
        return PluginStorage.getInstance().getRequiredPlugin(pluginId, requirement);
    }

    /**
     * Only a require version of exactly "*" is replaced, by the highest stored plugin with the
     * same app id; if storage returns null the original model is kept. Any other requirement, for
     * example "1.2.0", passes through unchanged.
     */
    private static PluginModel resolveWildcardPlugin(PluginModel plugin) {
        if (!"*".equals(plugin.getRequireVersion())) {
            return plugin;
        }
        PluginModel fallback = PluginStorage.getInstance().getHighestPlugins(plugin.getAppId());
        if (fallback != null) {
            RVLogger.d("NebulaX.AriverRes:PluginManagerImpl", "findAvailablePluginModel replace version: " + fallback.getVersion() + " to " + plugin);
            return fallback;
        }
        return plugin;
    }

    @Override
    public boolean isAvailable(AppModel appModel, List<PluginModel> plugins) {
        boolean isAppxNgSoloPackage = AppxNgRuntimeChecker.requireAppxNgSoloPackage(appModel);
        for (PluginModel plugin : plugins) {
            if (!InternalUtils.installPathExist(isAppxNgSoloPackage, resolveWildcardPlugin(plugin))) {
                RVLogger.e("NebulaX.AriverRes:PluginManagerImpl", plugin.getAppId() + "isAvailiable solo is not install return " + appModel + " plugmodel "+ plugin);
                return false;
            }
        }
        return true;
    }

    @Override
    public void downloadPlugins(AppModel appModel, List<PluginModel> plugins, PluginDownloadCallback callback) {
        // Keyed by package URL, so plugins sharing a URL are downloaded once and the later entry
        // wins; the URL is also how the callback maps a failed download back to its model.
        Map<String, PluginModel> downloadModels = new HashMap<String, PluginModel>();
        boolean isAppxNgSoloPackage = AppxNgRuntimeChecker.requireAppxNgSoloPackage(appModel);
        for (PluginModel plugin : plugins) {
            plugin = resolveWildcardPlugin(plugin);
            if (!InternalUtils.isDownloaded(isAppxNgSoloPackage, plugin)) {
                downloadModels.put(plugin.getPackageUrl(), plugin);
            }
        }
        // When nothing needs downloading, success is reported synchronously and no download
        // callback object is created.
        if (downloadModels.isEmpty()) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        // One callback serves all downloads; its counter starts at the number of distinct URLs,
        // e.g. three plugins with two distinct URLs give a counter of 2.
        MyPackageDownloadCallback innerCallback = new MyPackageDownloadCallback(downloadModels, callback);
        for (PluginModel downloadModel : downloadModels.values()) {
            RVLogger.d("NebulaX.AriverRes:PluginManagerImpl",
                    "downloadPlugin " + isAppxNgSoloPackage + " pluginModel:\t " + downloadModel);
            startDownload(isAppxNgSoloPackage, downloadModel, innerCallback);
        }
    }

    /**
     * Builds an urgent request whose file name and path come from the download location for the
     * given flag, then queues it on the PackageDownloader singleton, which reports events to inner
     * by URL. A null model is skipped without any callback.
     */
    private static void startDownload(boolean isAppxNgSolo, PluginModel pluginModel, PackageDownloadCallback inner) {
        if (pluginModel != null) {
            PackageDownloadRequest downloadRequest = new PackageDownloadRequest();
            downloadRequest.setAppId(pluginModel.getAppId());
            downloadRequest.setVersion(pluginModel.getVersion());
            downloadRequest.setDownloadUrl(pluginModel.getPackageUrl());
            downloadRequest.setIsUrgentResource(true);
            File downloadFile = InternalUtils.getDownloadFile(isAppxNgSolo, pluginModel);
            downloadRequest.setFileName(downloadFile.getName());
            downloadRequest.setFilePath(downloadFile.getAbsolutePath());
            PackageDownloader.get().addDownload(downloadRequest, inner);
        }
    }

    /**
     * Bridges per-URL download events to one PluginDownloadCallback; only onFinish decrements the
     * counter, while every failure or cancel is forwarded on its own.
     */
    private static class MyPackageDownloadCallback implements PackageDownloadCallback {

        private AtomicInteger pendingCount;
        private Map<String, PluginModel> pluginModels;
        private PluginDownloadCallback callback;

        MyPackageDownloadCallback(Map<String, PluginModel> pluginModels, PluginDownloadCallback callback) {
            this.pluginModels = pluginModels;
            // Remaining unfinished downloads; decrementAndGet lets exactly one caller observe
            // zero.
            this.pendingCount = new AtomicInteger(this.pluginModels.size());
            this.callback = callback;
        }

        @Override
        public void onPrepare(String url) {
        }

        @Override
        public void onProgress(String url, int progress) {
        }

        @Override
        public void onCancel(String url) {
            // A cancel is reported exactly like a failure, with error code 0 and the message
            // "userCanceled!".
            onFailed(url, 0, "userCanceled!");
        }

        @Override
        public void onFinish(String url) {
            RVLogger.d("NebulaX.AriverRes:PluginManagerImpl", "pluginDownload onFinish: " + url + ", count: " + pendingCount);
            // Only the finish that brings the count to zero fires onSuccess; with two URLs the
            // first finish leaves 1 and the second reaches 0.
            if (pendingCount.decrementAndGet() == 0 && callback != null) {
                callback.onSuccess();
            }
        }

        @Override
        public void onFailed(String url, int errorCode, String message) {
            RVLogger.d("NebulaX.AriverRes:PluginManagerImpl", "pluginDownload onFailed: " + url + ", count: " + pendingCount + ", code: " + errorCode + ", msg: " + message);
            // An empty URL skips the per-plugin report but still sends the overall onFailed; a URL
            // absent from the map hands a null model to onSingleFailed.
            if (!TextUtils.isEmpty(url)) {
                PluginModel pm = pluginModels.get(url);
                if (callback != null) {
                    callback.onSingleFailed(pm, errorCode, message);
                }
            }
            if (callback != null) {
                callback.onFailed(errorCode, message);
            }
        }
    }

    @Override
    public void installPlugins(AppModel appModel, List<PluginModel> plugins, PluginInstallCallback callback) {
        boolean isAppxNgSoloPackage = AppxNgRuntimeChecker.requireAppxNgSoloPackage(appModel);
        for (PluginModel plugin : plugins) {
            plugin = resolveWildcardPlugin(plugin);
            boolean success = installPlugin(isAppxNgSoloPackage, plugin);
            if (!success) {
                RVLogger.e("NebulaX.AriverRes:PluginManagerImpl", "installPlugins error on " + plugin + " " + isAppxNgSoloPackage);
                if (callback != null) {
                    callback.onSingleFailed(plugin, 0, "installFailed!");
                    callback.onFailed(0, "installFailed!");
                }
                return;
            }
        }
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    /**
     * Has three outcomes: an existing install path returns true without touching files, an
     * existing download file is unzipped and then deleted whether or not unzipping worked, and a
     * missing download file returns false. Any Throwable also deletes the download file and
     * returns false.
     */
    private static boolean installPlugin(boolean isAppxNgSoloPackage, PluginModel pluginModel) {
        if (pluginModel == null) {
            return false;
        }
        try {
            if (InternalUtils.installPathExist(isAppxNgSoloPackage, pluginModel)) {
                RVLogger.w("NebulaX.AriverRes:PluginManagerImpl", pluginModel.getAppId() + " is install return");
                return true;
            }
            File downloadFile = InternalUtils.getDownloadFile(isAppxNgSoloPackage, pluginModel);
            String installPath = InternalUtils.getInstalledPath(isAppxNgSoloPackage, pluginModel);
            RVLogger.d("NebulaX.AriverRes:PluginManagerImpl", "installApp downLoadFilePath:" + downloadFile + " installPath:\t " + installPath + " \t isAppxNgSoloPackage " + isAppxNgSoloPackage);
            if (downloadFile.exists()) {
                long start = System.currentTimeMillis();
                boolean unZipResult = ZipUtils.unZip(downloadFile.getAbsolutePath(), installPath);
                RVLogger.d("NebulaX.AriverRes:PluginManagerImpl", "installApp " + pluginModel.getAppId() + " unzip (" + unZipResult + ") " + installPath + " spend " + (System.currentTimeMillis() - start));
                // Success needs both a true unzip result and the install path present afterwards,
                // so an archive that unpacks without producing that path still counts as a
                // failure.
                if (!unZipResult || !InternalUtils.installPathExist(isAppxNgSoloPackage, pluginModel)) {
                    RVLogger.e("NebulaX.AriverRes:PluginManagerImpl", "H5_APP_UNZIP fail !unZipResult || !installPathExist() return false");
                    FileUtils.delete(downloadFile);
                    return false;
                }
                FileUtils.delete(downloadFile);
                return true;
            }
        } catch (Throwable e) {
            RVLogger.e("NebulaX.AriverRes:PluginManagerImpl", "installPlugin " + pluginModel + " error!", e);
            File downloadFile = InternalUtils.getDownloadFile(isAppxNgSoloPackage, pluginModel);
            FileUtils.delete(downloadFile);
        }
        return false;
    }

    @Override
    public String getInstallPath(AppModel appModel, PluginModel pluginModel) {
        if (pluginModel == null) {
            return null;
        }
        boolean isAppxNgSoloPackage = AppxNgRuntimeChecker.requireAppxNgSoloPackage(appModel);
        pluginModel = resolveWildcardPlugin(pluginModel);
        String path = InternalUtils.getInstalledPath(isAppxNgSoloPackage, pluginModel);
        if (NXResourceUtils.isDebug()) {
            RVLogger.d("NebulaX.AriverRes:PluginManagerImpl", "getInstalledPath: " + pluginModel.getAppId() + " " + pluginModel.getVersion() + " " + path + " " + isAppxNgSoloPackage);
        }
        return path;
    }
}
