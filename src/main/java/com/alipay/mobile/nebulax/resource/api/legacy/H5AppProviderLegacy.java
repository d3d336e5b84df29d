/*
 * Adapts the legacy H5AppProvider interface onto the newer resource layer. Most lookups build a
 * LegacyAppInfoQuery for the app id, adding the version when one is given, and fetch an AppModel
 * or AppInfoModel from the RVAppInfoManager. The method then either reads a field from the result
 * or hands it to the RVResourceManager for install, download or availability work. Models returned
 * to legacy callers are converted to the old AppInfo shape through NXResourceLegacyUtils. Display
 * data such as title, description, icon and slogan comes from the EntryInfo that
 * NXResourceBizProxy holds. Calls with no counterpart in the new layer go to the previously
 * registered provider through NXResourceLegacyUtils.getOldProvider(), and a few return fixed
 * values.
 */
package com.alipay.mobile.nebulax.resource.api.legacy;

import android.os.Bundle;

import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.appcenter.api.H5UpdateAppParam;
import com.alipay.mobile.nebula.appcenter.download.H5DownloadCallback;
import com.alipay.mobile.nebula.appcenter.download.H5DownloadRequest;
import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.alipay.mobile.nebula.appcenter.model.AppReq;
import com.alipay.mobile.nebula.callback.H5AppInstallCallback;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebulax.resource.api.NXResourceBizProxy;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;

import java.util.Collection;
import java.util.Map;

public class H5AppProviderLegacy implements H5AppProvider {

    /**
     * Stays null until the first call to getAppInfoManager(), so code in this class should read it
     * through that getter.
     */
    private RVAppInfoManager appInfoManager;
    /**
     * Filled lazily by getResourceManager(); read it only through that getter.
     */
    private RVResourceManager resourceManager;

    @Override
    public void updateApp(H5UpdateAppParam param) {
        // A null parameter is ignored, and no update callback is invoked.
        if (param == null) {
            return;
        }
        // Only the keys of the app map are forwarded, as the set of app ids to update; the map's
        // values are not read. A null map becomes a null id set.
        java.util.Set<String> tinyAppIds = param.getAppMap() != null ? param.getAppMap().keySet() : null;

        // The legacy callback is wrapped with a null app id, so updateAppCallback takes its
        // no-app-id branch: any successful update reports true, whichever apps came back.
        NXResourceUtils.updateApp(tinyAppIds,
                param.isForceRpc(),
                param.isForceRpc(),
                param.isDownLoadAmr(),
                NXResourceLegacyUtils.updateAppCallback(null, param.getUpdateCallback()));

    }

    @Override
    public AppReq makeAppReq(H5UpdateAppParam param) {
        // Building the request is left to the previously registered provider.
        return NXResourceLegacyUtils.getOldProvider().makeAppReq(param);
    }

    @Override
    public String getInstallPath(String tinyAppId, String newAppVersion) {
        // Resolves the model for the exact requested version. When none is known, null is returned
        // and the resource manager is never asked for a path.
        AppModel appModel = getAppInfoManager().getAppModel(AppInfoQuery.make(tinyAppId).version(newAppVersion));
        if (appModel != null) {
            return getResourceManager().getInstallPath(appModel);
        }
        return null;
    }

    @Override
    public String getVersion(String appId) {
        // The query carries only the app id, so the version comes from whichever info model the
        // manager resolves for that id.
        AppInfoModel nxInfo = getAppInfoManager().getAppInfoModel(new LegacyAppInfoQuery(appId));
        if (nxInfo != null) {
            return nxInfo.getVersion();
        } else {
            return null;
        }
    }

    @Override
    public String getInstalledVersion(String appId) {
        // Asks the resource manager for the installed version instead of reading the info model,
        // as getVersion does.
        return getResourceManager().getInstalledAppVersion(appId);
    }

    @Override
    public String getH5AppCdnBaseUrl(String appId, String version) {
        // The version argument is not part of this query; the fallback base URL comes from the
        // info model resolved for the app id alone.
        AppInfoModel nxInfo = getAppInfoManager().getAppInfoModel(new LegacyAppInfoQuery(appId));
        if (nxInfo != null) {
            return nxInfo.getFallbackBaseUrl();
        } else {
            return null;
        }
    }

    @Override
    public String getVhost(String appId, String version) {
        AppInfoModel nxInfo = getAppInfoManager().getAppInfoModel(new LegacyAppInfoQuery(appId));
        if (nxInfo != null) {
            return nxInfo.getVhost();
        } else {
            return null;
        }
    }

    @Override
    public AppInfo getAppInfo(String appId, String subType, String version) {
        // Unlike the other overloads, this passes the lookup result straight to the converter,
        // which returns null itself for a missing model. The subType argument is not read.
        return NXResourceLegacyUtils.nxToOldAppInfo(getAppInfoManager().getAppModel(new LegacyAppInfoQuery(appId).version(version)));
    }

    @Override
    public AppInfo getAppInfo(String appId, String version) {
        AppModel nxInfo = getAppInfoManager().getAppModel(new LegacyAppInfoQuery(appId).version(version));
        if (nxInfo != null) {
            return NXResourceLegacyUtils.nxToOldAppInfo(nxInfo);
        } else {
            return null;
        }
    }

    @Override
    public AppInfo getAppInfo(String appId) {
        AppModel nxInfo = getAppInfoManager().getAppModel(new LegacyAppInfoQuery(appId));
        if (nxInfo != null) {
            return NXResourceLegacyUtils.nxToOldAppInfo(nxInfo);
        } else {
            return null;
        }
    }

    @Override
    public boolean hasPackage(String appId, String version) {
        return getAppInfoManager().getAppModel(new LegacyAppInfoQuery(appId)) != null;
    }

    @Override
    public boolean isInstalled(String appId, String version) {
        // Here installed means the resource manager reports the resolved model as available. An
        // unknown app id or version yields false.
        AppModel nxInfo = getAppInfoManager().getAppModel(new LegacyAppInfoQuery(appId).version(version));
        if (nxInfo != null) {
            return getResourceManager().isAvailable(nxInfo);
        } else {
            return false;
        }
    }

    @Override
    public Map<String, String> getExtra(String appId, String version) {
        // Extra data stays with the previously registered provider.
        return NXResourceLegacyUtils.getOldProvider().getExtra(appId, version);
    }

    @Override
    public String getExtraJo(String appId, String version) {
        // Returns the extend-info JSON serialized to a string. It returns null when the model or
        // its extend info is missing.
        AppModel nxInfo = getAppInfoManager().getAppModel(new LegacyAppInfoQuery(appId).version(version));
        if (nxInfo != null && nxInfo.getExtendInfos() != null) {
            return nxInfo.getExtendInfos().toString();
        }
        return null;
    }

    @Override
    public void installApp(String appId, String version) {
        // Starts the install with no callback. An unknown app id or version does nothing.
        AppModel nxInfo = getAppInfoManager().getAppModel(new LegacyAppInfoQuery(appId).version(version));
        if (nxInfo != null) {
            getResourceManager().installApp(nxInfo, null);
        }
    }

    @Override
    public void installApp(String appId, String version, final H5AppInstallCallback callback) {
        // Adapts the new install result to the legacy callback. The error message is dropped, and
        // the second legacy argument is always false.
        PackageInstallCallback packageInstallCallback = null;
        if (callback != null) {
           packageInstallCallback = new PackageInstallCallback() {
                @Override
                public void onResult(boolean success, String errorMsg) {
                    callback.onResult(success, false);
                }
            };
        }

        AppModel nxInfo = getAppInfoManager().getAppModel(new LegacyAppInfoQuery(appId).version(version));
        if (nxInfo != null) {
            getResourceManager().installApp(nxInfo, packageInstallCallback);
        } else {
            // With no model, a legacy callback still receives a failure, so a caller waiting on it
            // gets an answer.
            if (packageInstallCallback != null) {
                packageInstallCallback.onResult(false, "");
            }
        }
    }

    @Override
    public void installApp(String appId, String version, boolean sync) {
        // The sync flag is not read; this path matches the two-argument installApp.
        AppModel nxInfo = getAppInfoManager().getAppModel(new LegacyAppInfoQuery(appId).version(version));
        if (nxInfo != null) {
            getResourceManager().installApp(nxInfo, null);
        }
    }

    @Override
    public void downloadApp(String appId, String version, H5DownloadCallback callback) {
        // Passing a null scene leaves isAsync false, so the resource manager receives true as its
        // second argument.
        downloadApp(appId, version, callback, null);
    }

    @Override
    public void downloadApp(String appId, String version) {
        downloadApp(appId, version, null, null);
    }

    @Override
    public void downloadApp(String appId, String version, final H5DownloadCallback callback, String from) {
        AppModel nxInfo = getAppInfoManager().getAppModel(new LegacyAppInfoQuery(appId).version(version));
        // An unknown app id or version fails the legacy callback with a null request and error
        // code 0 before any request is built.
        if (nxInfo == null) {
            if (callback != null) {
                callback.onFailed(null, 0, "nxInfo == null");
            }
            return;
        }

        // Only the five scenes listed below mark the download as async; any other value, including
        // null, leaves it false. Example: from = "net_change" sets isAsync to true, so downloadApp
        // receives false as its second argument.
        boolean isAsync = false;
        if ("full_rpc_scene".equals(from) ||
                "sync_scene".equals(from) ||
                "user_leave_hint_scene".equals(from) ||
                "auto_login".equals(from) ||
                "net_change".equals(from)) {
            isAsync = true;
        }

        // This request is only echoed back through the legacy callback and is not passed to the
        // resource manager.
        final H5DownloadRequest request = new H5DownloadRequest();
        request.setAppId(appId);
        request.setVersion(version);
        AppInfoModel info = nxInfo.getAppInfoModel();
        // Without an info model, the echoed request carries no download URL.
        if (info != null ) {
            request.setDownloadUrl(info.getPackageUrl());
        }

        PackageDownloadCallback packageDownloadCallback = null;
        if (callback != null) {
           // Prepare and progress events are dropped. Cancel, failure and finish are forwarded
           // with the shared request, and finish passes no extra data.
           packageDownloadCallback = new PackageDownloadCallback() {
                @Override
                public void onPrepare(String tinyAppId) {

                }

                @Override
                public void onProgress(String tinyAppId, int progress) {

                }

                @Override
                public void onCancel(String tinyAppId) {
                    callback.onCancel(request);
                }

                @Override
                public void onFailed(String tinyAppId, int errorCode, String msg) {
                    callback.onFailed(request, errorCode, msg);
                }

                @Override
                public void onFinish(String tinyAppId) {
                    callback.onFinish(request, null);
                }
            };
        }
        getResourceManager().downloadApp(nxInfo, !isAsync, packageDownloadCallback);
    }

    @Override
    public boolean isAvailable(String appId, String version) {
        // Uses the same check as isInstalled: the model for that version must exist and be
        // available.
        AppModel nxInfo = getAppInfoManager().getAppModel(new LegacyAppInfoQuery(appId).version(version));
        if (nxInfo != null) {
            return getResourceManager().isAvailable(nxInfo);
        }
        return false;
    }

    @Override
    public boolean isH5App(String appId) {
        // This returns true for every app id, and isResourceApp returns false for every id.
        return true;
    }

    @Override
    public boolean isResourceApp(String appId) {
        return false;
    }

    @Override
    public boolean isOffline(String appId) {
        // When no NXResourceBizProxy is registered, the app counts as online. When the proxy
        // exists but has no entry for the id, the app counts as offline.
        NXResourceBizProxy resourceBizProxy = RVProxy.get(NXResourceBizProxy.class);
        if (resourceBizProxy == null) {
            return false;
        }
        EntryInfo entryInfo = resourceBizProxy.getEntryInfo(appId);
        return entryInfo == null || entryInfo.isOffline;
    }

    @Override
    public boolean isNebulaApp(String appId) {
        return RVProxy.get(NXResourceBizProxy.class).isNebulaApp(appId);
    }

    @Override
    public String getWalletConfigNebulaVersion(String appId) {
        return RVProxy.get(NXResourceBizProxy.class).getWalletConfigVersion(appId);
    }

    @Override
    public String getPackageNick(String appId, String version) {
        // The legacy package nick maps to the info model's developer version. It is null when the
        // model or its info model is missing.
        AppModel info = getAppInfoManager().getAppModel(new LegacyAppInfoQuery(appId).version(version));
        if (info != null && info.getAppInfoModel() != null) {
            return info.getAppInfoModel().getDeveloperVersion();
        }
        return null;
    }

    @Override
    public String getAppName(String appId) {
        // Display fields come from the entry info. A missing entry yields an empty string rather
        // than null.
        EntryInfo entryInfo = RVProxy.get(NXResourceBizProxy.class).getEntryInfo(appId);
        if (entryInfo != null) {
            return entryInfo.title;
        }
        return "";
    }

    @Override
    public String getAppName(String appId, String version) {
        // Uses the same lookup as getAppName(appId); the version does not affect the result.
        EntryInfo entryInfo = RVProxy.get(NXResourceBizProxy.class).getEntryInfo(appId);
        if (entryInfo != null) {
            return entryInfo.title;
        }
        return "";
    }

    @Override
    public String getAppDesc(String appId) {
        EntryInfo entryInfo = RVProxy.get(NXResourceBizProxy.class).getEntryInfo(appId);
        if (entryInfo != null) {
            return entryInfo.desc;
        }
        return "";
    }

    @Override
    public String getIconUrl(String appId) {
        EntryInfo entryInfo = RVProxy.get(NXResourceBizProxy.class).getEntryInfo(appId);
        if (entryInfo != null) {
            return entryInfo.iconUrl;
        }
        return "";
    }

    @Override
    public String getIconUrl(String appId, String version) {
        // The version is ignored here, as in the one-argument form.
        EntryInfo entryInfo = RVProxy.get(NXResourceBizProxy.class).getEntryInfo(appId);
        if (entryInfo != null) {
            return entryInfo.iconUrl;
        }
        return "";
    }

    @Override
    public String getPackageNick(String tinyId) {
        // This is the version-less form of getPackageNick and uses the same developer-version
        // mapping.
        AppModel nxInfo = getAppInfoManager().getAppModel(new LegacyAppInfoQuery(tinyId));
        if (nxInfo != null && nxInfo.getAppInfoModel() != null) {
            return nxInfo.getAppInfoModel().getDeveloperVersion();
        }
        return null;
    }

    @Override
    public JSONObject getlaunchParams(String tinyId) {
        // Launch params come from the container info. For models built by oldToNXAppInfo, that is
        // the extend info's launchParams object.
        AppModel nxInfo = getAppInfoManager().getAppModel(new LegacyAppInfoQuery(tinyId));
        if (nxInfo != null && nxInfo.getContainerInfo() != null) {
            return nxInfo.getContainerInfo().getLaunchParams();
        }
        return null;
    }

    @Override
    public String getConfigExtra(String appId) {
        return NXResourceLegacyUtils.getOldProvider().getConfigExtra(appId);
    }

    @Override
    public String getScene(String appId, String version) {
        // Reads the scene name that oldToNXAppInfo stores in extend info. The query is made
        // without the version.
        AppModel nxInfo = getAppInfoManager().getAppModel(new LegacyAppInfoQuery(appId));
        if (nxInfo != null && nxInfo.getExtendInfos() != null) {
            return JSONUtils.getString(nxInfo.getExtendInfos(), "scene");
        }
        return null;
    }

    /**
     * The resource layer offers nothing to map here, so the result is always 0. getThirdPlatform,
     * isAutoInstall and getDownloadLocalPath likewise return fixed null or false values.
     */
    @Override
    public long getPackageSize(String appId, String version) {
        // ignore
        return 0;
    }

    @Override
    public String getThirdPlatform(String appId, String version) {
        // ignore
        return null;
    }

    @Override
    public void showOfflinePage(String appId, Bundle extras) {
        NXResourceLegacyUtils.getOldProvider().showOfflinePage(appId, extras);
    }

    @Override
    public boolean isAutoInstall(String appId, String version) {
        // ignore
        return false;
    }

    @Override
    public String getDownloadLocalPath(String appId, String version) {
        return null;
    }

    /**
     * Server fallback, open-platform offline handling and cache clearing all stay with the
     * previously registered provider.
     */
    @Override
    public void getAppFromServerWhenAppIsEmpty(String tinyId) {
        NXResourceLegacyUtils.getOldProvider().getAppFromServerWhenAppIsEmpty(tinyId);
    }

    @Override
    public void offlineFromOpenPlat(String tinyId) {
        NXResourceLegacyUtils.getOldProvider().offlineFromOpenPlat(tinyId);
    }

    @Override
    public void clearResourceAppCache() {
        NXResourceLegacyUtils.getOldProvider().clearResourceAppCache();
    }

    @Override
    public String getSlogan(String appId, String version) {
        // Unlike the other entry-info getters, a missing entry gives null here rather than an
        // empty string.
        EntryInfo entryInfo = RVProxy.get(NXResourceBizProxy.class).getEntryInfo(appId);
        if (entryInfo != null) {
            return entryInfo.slogan;
        }
        return null;
    }


    /**
     * Fetched from RVProxy on first use and cached. A null result is not cached, so the next call
     * tries again.
     */
    private RVAppInfoManager getAppInfoManager() {
        if (appInfoManager == null) {
            appInfoManager = RVProxy.get(RVAppInfoManager.class);
        }
        return appInfoManager;
    }

    /**
     * Public counterpart of the same lazy lookup, for the resource manager.
     */
    public RVResourceManager getResourceManager() {
        if (resourceManager == null) {
            resourceManager = RVProxy.get(RVResourceManager.class);
        }
        return resourceManager;
    }
}
