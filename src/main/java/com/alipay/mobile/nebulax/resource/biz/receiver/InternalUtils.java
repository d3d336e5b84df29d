/*
 * Works out where mini-app and plugin packages are downloaded and unpacked, checks whether those
 * places hold a usable install, unpacks an app package into place and picks the highest usable
 * stored version of an app. Install and download paths are built from a cached root directory, the
 * app id and a package identifier. That identifier is the MD5 of the package URL, or the version
 * string when the URL is empty. For apps, AppxNgRuntimeChecker decides whether the new package URL
 * is used; for plugins, a caller flag decides, so the same flag must be passed when checking,
 * downloading and installing a plugin. installApp records a finished install in AppStatusStorage,
 * and the version finders read candidate versions from AppInfoStorage.
 */
package com.alipay.mobile.nebulax.resource.biz.receiver;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.io.ZipUtils;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.RVTraceUtils;
import com.alibaba.ariver.resource.api.appxng.AppxNgRuntimeChecker;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alipay.mobile.nebulax.resource.api.NXResourcePathProxy;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfoUtil;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;
import com.alipay.mobile.nebulax.resource.biz.process.ProcessLock;
import com.alipay.mobile.nebulax.resource.storage.dbdao.AppInfoStorage;
import com.alipay.mobile.nebulax.resource.storage.dbdao.AppStatusStorage;
import com.alipay.mobile.network.ccdn.api.CCDN;
import com.alipay.mobile.network.ccdn.api.PackageService;
import com.alipay.mobile.network.ccdn.api.TinyAppInfo;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InternalUtils {

    /**
     * Install root cached by getInstallRootPath2; it stays null until the first call that gets a
     * non-null path from the proxy.
     */
    private static String installRootPath;

    /**
     * Asks the path proxy once and reuses the answer; the lock makes the null check and the
     * assignment atomic, so concurrent first callers share one lookup.
     */
    static synchronized String getInstallRootPath2() {
        if (installRootPath == null) {
            installRootPath = RVProxy.get(NXResourcePathProxy.class).getInstallRootPath(NXResourceUtils.getAppContext());
        }
        return installRootPath;
    }

    /**
     * Counts as installed only if the path is an existing directory with entries: four or more
     * entries pass outright, while one to three pass only if some entry name contains "tar". For
     * example, a directory holding just one tar file passes, and one holding two plain files
     * fails.
     */
    public static boolean installPathValid(String installPath) {
        if (TextUtils.isEmpty(installPath)) {
            return false;
        }
        File installFile = new File(installPath);
        if (!installFile.isDirectory() || !installFile.exists()) {
            return false;
        }
        // listFiles returns null on an I/O error, which is treated like an empty directory.
        File[] files = installFile.listFiles();
        // 目录下至少有4个文件才认为有效；少于4个时，需包含tar文件
        if (files == null || files.length <= 0) {
            return false;
        }
        if (files.length < 4) {
            boolean hasZip = false;
            for (File f : files) {
                if (f.getName().contains("tar")) {
                    hasZip = true;
                }
            }
            return hasZip;
        }
        return true;
    }

    public static boolean installPathExist(AppModel appModel) {
        if (appModel == null) {
            return false;
        }
        // Uses the same path rules as installApp, so this reports whether that exact package
        // identifier is already unpacked.
        final String installPath = getInstalledPath(appModel);
        return installPathValid(installPath);
    }

    public static boolean installPathExist(boolean appxNgSoloPackage, PluginModel pluginModel) {
        if (pluginModel == null) {
            return false;
        }
        final String installPath = getInstalledPath(appxNgSoloPackage, pluginModel);
        return installPathValid(installPath);
    }

    /**
     * A template path wins when the app has a template id. Otherwise the path is
     * root/appId/identifier, with the identifier taken from the new URL for appx-ng solo packages
     * and from the regular URL otherwise. This branch needs a non-null AppInfoModel.
     */
    public static String getInstalledPath(AppModel appModel) {
        String installFilePath = getTemplateAppInstallPath(appModel);
        if (!TextUtils.isEmpty(installFilePath)) return installFilePath;
        final String installRootPath = getInstallRootPath2();
        // data/data/files/nebulaResource
        final String appId = appModel.getAppId();
        // data/data/files/nebulaResource/2099xxxx
        final File installDir = new File(installRootPath, appId);
        // 判断是否是appx-ng包，appx-ng包和之前的包结构不一样，安装到单独的目录
        boolean appxNgSoloPackage = AppxNgRuntimeChecker.requireAppxNgSoloPackage(appModel);
        AppInfoModel appInfoModel = appModel.getAppInfoModel();
        final String packageUrl = appxNgSoloPackage ? appInfoModel.getNewPackageUrl() : appInfoModel.getPackageUrl();
        // data/data/files/nebulaResource/2099xxxx/45678312
        final File installFile = new File(installDir, getPackageIdentifier(packageUrl, appModel.getAppVersion()));
        installFilePath = installFile.getAbsolutePath();
        RVLogger.d("NebulaX.AriverRes:InternalUtils", "getInstallpath installFile + " + installFilePath + " isSolo:" + appxNgSoloPackage);
        return installFilePath;
    }

    /**
     * Apps that share a template install under root/templateId_templateCommonPkg/identifier, and
     * the identifier always comes from the regular package URL, never the new one. Returns null
     * for a null model, a missing template id, or any exception while the path is built.
     */
    public static String getTemplateAppInstallPath(AppModel appModel) {
        if (appModel == null)
            return null;
        String installFilePath = null;
        try {
            AppInfoModel appInfoModel = appModel.getAppInfoModel();
            if (appInfoModel != null) {
                TemplateConfigModel templateConfig = appInfoModel.getTemplateConfig();
                if (templateConfig != null) {
                    String templateId = templateConfig.getTemplateId();
                    if (!TextUtils.isEmpty(templateId)) {
                        File installDir = new File(getInstallRootPath2(), templateId + "_templateCommonPkg");
                        final File installFile = new File(installDir, getPackageIdentifier(appInfoModel.getPackageUrl(), appModel.getAppVersion()));
                        installFilePath = installFile.getAbsolutePath();
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.e("getTemplateAppInstallPath exception ", e);
        }
        if (!TextUtils.isEmpty(installFilePath)) {
            RVLogger.d("getTemplateAppInstallPath = " + installFilePath);
            return installFilePath;
        }

        return null;
    }

    /**
     * Same layout as the app path but with no template handling; the URL is chosen by
     * getPluginPackageUrl from the caller's flag instead of a runtime check.
     */
    public static String getInstalledPath(boolean appxNgSoloPackage, PluginModel pluginModel) {
        final String installRootPath = getInstallRootPath2();
        // data/data/files/nebulaResource
        final String appId = pluginModel.getAppId();
        // data/data/files/nebulaResource/2099xxxx
        final File installDir = new File(installRootPath, appId);
        final String packageUrl = getPluginPackageUrl(appxNgSoloPackage, pluginModel);
        // data/data/files/nebulaResource/2099xxxx/45678312
        final File installFile = new File(installDir, getPackageIdentifier(packageUrl, pluginModel.getVersion()));
        return installFile.getAbsolutePath();
    }

    /**
     * 是不是appx-ng独立的包
     */
    public static void setAppxNgPackageSolo(AppModel appModel, boolean appxNgPackageSolo) {
        // Stored as Integer 1 or 0 under appxNgSoloPackageType, replacing any earlier value for
        // that key.
        appModel.getExtendInfos().put("appxNgSoloPackageType", Integer.valueOf(appxNgPackageSolo ? 1 : 0));
    }

    public static boolean isDownloaded(AppModel appModel) {
        if (appModel != null) {
            // Only checks that the archive file exists, not that its content is complete.
            return getDownloadFile(appModel).exists();
        }
        return false;
    }

    public static boolean isDownloaded(boolean appxNgSoloPackage, PluginModel pluginModel) {
        if (pluginModel != null) {
            return getDownloadFile(appxNgSoloPackage, pluginModel).exists();
        }
        return false;
    }

    /**
     * Archives sit flat in the download root, named appId-identifier. The URL choice matches
     * getInstalledPath, so a download and its install share one identifier.
     */
    public static File getDownloadFile(AppModel appModel) {
        final String downloadRootPath = RVProxy.get(NXResourcePathProxy.class).getDownloadRootPath(NXResourceUtils.getAppContext());
        final boolean appxNgSoloPackage = AppxNgRuntimeChecker.requireAppxNgSoloPackage(appModel);
        final String fileName = appModel.getAppId()
                + "-" + (appxNgSoloPackage ? getPackageIdentifier(appModel.getAppInfoModel().getNewPackageUrl(), appModel.getAppVersion())
                : getPackageIdentifier(appModel.getAppInfoModel().getPackageUrl(), appModel.getAppVersion()));
        RVLogger.d("NebulaX.AriverRes:InternalUtils", "getDownloadFile fileName is " + fileName + " appInfo is " + appModel + " " + appxNgSoloPackage);
        return new File(downloadRootPath, fileName);
    }

    /**
     * Plugin form of the same appId-identifier naming, with the URL choice taken from the caller's
     * flag.
     */
    public static File getDownloadFile(boolean appxNgSoloPackage, PluginModel pluginModel) {
        final String downloadRootPath = RVProxy.get(NXResourcePathProxy.class).getDownloadRootPath(NXResourceUtils.getAppContext());
        final String fileName = pluginModel.getAppId()
                + "-" + getPackageIdentifier(getPluginPackageUrl(appxNgSoloPackage, pluginModel),
                pluginModel.getVersion());
        RVLogger.d("NebulaX.AriverRes:InternalUtils", "solo getPlugin DownloadFile " + appxNgSoloPackage + " fileName:" + downloadRootPath + fileName);
        return new File(downloadRootPath, fileName);
    }

    /**
     * 获取插件包地址
     */
    private static String getPluginPackageUrl(boolean appxNgSoloPackage, PluginModel pluginModel) {
        // With the solo flag set, the new URL is used when it is non-empty. If it is empty, the
        // code falls through to the regular URL whether or not appxRouteFramework is YES; a YES
        // only changes the log message. So the result is the regular URL whenever the new one is
        // empty.
        if (appxNgSoloPackage) {
            if (!TextUtils.isEmpty(pluginModel.getNewPackageUrl())) {
                String newUrl = pluginModel.getNewPackageUrl();
                RVLogger.d("NebulaX.AriverRes:InternalUtils", "solo getPluginPackageUrl retrn new PackageUrl " + newUrl);
                return newUrl;
            } else if ("YES".equalsIgnoreCase(JSONUtils.getString(pluginModel.getExtendInfo(), "appxRouteFramework"))) {
                String packageUrl = pluginModel.getPackageUrl();
                RVLogger.d("NebulaX.AriverRes:InternalUtils", "solo plugin requre new Packageurl is empty,but support appxrouteframeworke" + packageUrl);
                return packageUrl;
            } else {
                RVLogger.w("NebulaX.AriverRes:InternalUtils", "warning, required newPacakgeUrl,but pluginModel.getNewPackageUrl is null");
            }
        }
        return pluginModel.getPackageUrl();
    }

    /**
     * Hashing the URL gives each distinct package its own directory and file name, even when two
     * packages share a version.
     */
    private static String getPackageIdentifier(final String packageUrl, final String version) {
        return !TextUtils.isEmpty(packageUrl) ? FileUtils.getMD5(packageUrl) : version;
    }

    /**
     * 查询在本地数据库中版本号最高的可用小应用版本
     *
     * @param includePreset 是否包含预置的版本号
     * @return 如果没有找到，则返回null
     */
    public static String findInstalledVersion(String appId, boolean includePreset) {
        // 获取本地数据库中所有的版本
        List<String> versionList = AppInfoStorage.getInstance().getSortedAppVersions(appId, AppInfoScene.ONLINE);
        // A null list from storage is treated as no stored versions, so a preset version can still
        // be returned.
        if (versionList == null) {
            versionList = new ArrayList<>();
        }
        // 插入预置版本，并排序
        String ret = null;
        String presetLatestVersion = null;
        if (includePreset) {
            presetLatestVersion = PresetUtil.getPresetVersion(appId);
            if (!TextUtils.isEmpty(presetLatestVersion)) {
                // The preset may duplicate a stored version; if so, the equality check below still
                // picks it as the preset.
                versionList.add(presetLatestVersion);
            }
        }
        Collections.sort(versionList, AppInfoUtil.VERSION_COMPARATOR);
        // Iterates from the last element, which is the highest version if VERSION_COMPARATOR sorts
        // ascending. Example: stored 1.0 and 1.2 with preset 1.1 sort to [1.0, 1.1, 1.2]. The code
        // returns 1.2 if it is available, and otherwise 1.1, the preset, without an availability
        // check.
        for (int i = versionList.size() - 1; i >= 0; i--) {
            final String version = versionList.get(i);
            // 预置比本地的版本还要新，优先使用预置的版本
            if (!TextUtils.isEmpty(presetLatestVersion) && version.equals(presetLatestVersion)) {
                ret = presetLatestVersion;
                break;
            }
            // 查询数据库对应的版本，并找到第一个可用的
            AppModel appInfoModel = AppInfoStorage.getInstance().getAppInfo(AppInfoQuery.make(appId).version(version));
            // A version the resource manager rejects is skipped and the next lower one is tried;
            // if none pass, the method returns null.
            if (RVProxy.get(RVResourceManager.class).isAvailable(appInfoModel)) {
                ret = version;
                break;
            }
        }

        return ret;
    }

    // 通过ccdn查询可用的最高版本
    public static String findCCDNInstalledVersion(String appId) {
        // Same top-down search as findInstalledVersion, but without presets; the CCDN package
        // service decides whether each stored version is usable.
        String ret = null;
        List<String> versionList = AppInfoStorage.getInstance().getSortedAppVersions(appId, AppInfoScene.ONLINE);
        if (versionList != null && !versionList.isEmpty()) {
            Collections.sort(versionList, AppInfoUtil.VERSION_COMPARATOR);
            int i = versionList.size();
            PackageService packageService = CCDN.createContext().getPackageService(true);
            // Without a package service nothing can be checked, so the method returns null.
            if (packageService == null) {
                return ret;
            }
            for (i--; i >= 0; i--) {
                final String version = versionList.get(i);
                // 查询数据库对应的版本，并找到第一个可用的
                AppModel appInfoModel = AppInfoStorage.getInstance().getAppInfo(AppInfoQuery.make(appId).version(version));
                // Versions whose stored model is missing are skipped.
                if (appInfoModel != null) {
                    TinyAppInfo tinyAppInfo = AppInfoUtil.getTinyAppInfo(appInfoModel);
                    // An exception from the service only skips that version; the loop moves on to
                    // the next lower one.
                    try {
                        if (packageService != null && packageService.isAvailable(tinyAppInfo)) {
                            ret = version;
                            break;
                        }
                    } catch (Exception e) {
                        RVLogger.e("NebulaX.AriverRes:InternalUtils", "findCCDNInstalledVersion ", e);
                    }
                }
            }
        }

        return ret;
    }

    /**
     * 安装小应用，将下载包解压到固定安装路径目录下
     *
     * @param usingInputStream 不为null时使用该流的数据作为压缩包数据
     */
    public static boolean installApp(AppModel appModel, InputStream usingInputStream) {
        if (appModel == null)
            return false;

        ProcessLock commonLock = null;
        try {
            // An install already at the target path is not unpacked again; the method only
            // refreshes the installed record with that path and the solo flag as 1 or 0.
            if (installPathExist(appModel)) {
                boolean appxNgSoloPackage = AppxNgRuntimeChecker.requireAppxNgSoloPackage(appModel);
                RVLogger.w("NebulaX.AriverRes:InternalUtils", appModel.getAppId() + " is install return " + appModel);
                // 如果已经安装了目标版本，就没有必要再安装了，数据库更新安装完成就可以了
                final String targetInstallPath = getInstalledPath(appModel);
                AppStatusStorage.getInstance().createOrUpdateAppInstalled(appModel.getAppId(), appModel.getAppVersion(), targetInstallPath, appxNgSoloPackage ? 1 : 0);
                return true;
            } else {
                // When a stream is given, no download file is looked up, so downloadFile stays
                // null on that path.
                final File downloadFile = (usingInputStream == null) ? getDownloadFile(appModel) : null;
                final String targetInstallPath = getInstalledPath(appModel);
                RVLogger.d("NebulaX.AriverRes:InternalUtils", "installApp filePath:" + downloadFile + " usingInputStream: " + (usingInputStream != null));
                // If there is neither a stream nor a downloaded archive, the method skips to the
                // end and returns false without touching the disk.
                final boolean canUnzip = usingInputStream != null || downloadFile.exists();
                if (canUnzip) {
                    RVTraceUtils.traceBeginSection("NX_ResourceManager_installApp_" + appModel.getAppId());
                    // common资源解压时加进程锁
                    commonLock = NXResourceUtils.isCommonResource(appModel.getAppId()) ? new ProcessLock(downloadFile) : null;
                    if (commonLock != null) {
                        commonLock.lock();
                        RVLogger.d("NebulaX.AriverRes:InternalUtils", " common resource locked!");
                    }
                    final long start = System.currentTimeMillis();
                    // Leftover content at the target is removed first, so the unpacked files are
                    // not mixed with stale ones.
                    if (FileUtils.exists(targetInstallPath)) {
                        FileUtils.delete(targetInstallPath);
                    }
                    // 安装
                    final boolean unZipResult = usingInputStream != null ? ZipUtils.unZip(usingInputStream, targetInstallPath)
                            : ZipUtils.unZip(downloadFile.getAbsolutePath(), targetInstallPath);
                    RVLogger.d("NebulaX.AriverRes:InternalUtils", "installApp " + appModel.getAppId() + " unzip (" + unZipResult + ") " + targetInstallPath + " spend " + (System.currentTimeMillis() - start));
                    // The unpacked directory must also pass installPathValid. Otherwise the catch
                    // block deletes the target and the download and releases the lock.
                    if (!unZipResult || !installPathExist(appModel)) {
                        RVLogger.e("NebulaX.AriverRes:InternalUtils", "H5_APP_UNZIP fail !unZipResult || !installPathExist() return false");
                        throw new IllegalStateException("H5_APP_UNZIP fail " + appModel.getAppId());
                    }
                    // 删除下载文件，下载文件不需要保留了
                    FileUtils.delete(downloadFile);
                    // 是否需要删除老包
                    deleteOldPackage(appModel, targetInstallPath);
                    // 数据库记录安装完成
                    AppStatusStorage.getInstance().createOrUpdateAppInstalled(appModel.getAppId(), appModel.getAppVersion(), targetInstallPath, AppxNgRuntimeChecker.requireAppxNgSoloPackage(appModel) ? 1 : 0);
                    if (commonLock != null) {
                        commonLock.unlock();
                        // Clearing the reference after unlocking stops the catch block from
                        // unlocking a second time.
                        commonLock = null;
                        RVLogger.d("NebulaX.AriverRes:InternalUtils", " common resource unlocked!");
                    }
                    RVTraceUtils.traceEndSection("NX_ResourceManager_installApp_" + appModel.getAppId());
                    return true;
                }
            }
        } catch (Exception e) {
            // On any failure, both the install directory and the computed download file are
            // deleted, so a retry starts without leftovers.
            RVLogger.e("NebulaX.AriverRes:InternalUtils", "error", e);
            FileUtils.delete(getInstalledPath(appModel));
            FileUtils.delete(getDownloadFile(appModel));
            if (commonLock != null) {
                commonLock.unlock();
                RVLogger.d("NebulaX.AriverRes:InternalUtils", " common resource unlocked!");
            }
        }

        return false;
    }

    /**
     * Only when NXResourceUtils allows it for this app, deletes the install path recorded before
     * this install if it differs from the new target, as a different package identifier would; a
     * reinstall to the same path keeps it.
     */
    private static void deleteOldPackage(AppModel targetAppModel, String targetInstallPath) {
        if (NXResourceUtils.canDeleteOldPkgByFullInstall(targetAppModel.getAppId())) {
            String oldPkgInstallPath = AppStatusStorage.getInstance().getInstalledPath(targetAppModel.getAppId());
            // 老路径和新的路径不一样，说明是全量升级，可以删除
            if (!TextUtils.equals(oldPkgInstallPath, targetInstallPath)) {
                FileUtils.delete(oldPkgInstallPath);
            }
        }
    }

}
