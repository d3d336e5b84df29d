/*
 * Static helpers for the mini-app resource layer. They read switches from RVConfigService and
 * H5ConfigProvider, and keep per-process facts (user id, root state, debuggable flag,
 * cached-resource names) in static fields that are filled on first use. fromString, fromJSON and
 * fromStringV1 build AppModel objects from two JSON layouts. The updateApp family packs an app id
 * or id set into an UpdateAppParam and hands it to an IAppUpdater from AppUpdaterFactory. On
 * success they can start downloads through RVResourceManager, with an optional CCDN prefetch and
 * an install after download, then forward the result to the caller's callback.
 */
package com.alipay.mobile.nebulax.resource.api.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.PatternUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;
import com.alibaba.ariver.resource.api.appinfo.IAppUpdater;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppParam;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.ContainerModel;
import com.alibaba.ariver.resource.api.models.PermissionModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.ariver.resource.api.models.TemplateExtModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.utils.ClientEnvUtils;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.resource.api.NXResourceBizProxy;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfoUtil;
import com.alipay.mobile.network.ccdn.api.CCDN;
import com.alipay.mobile.network.ccdn.api.CCDNContext;
import com.alipay.mobile.network.ccdn.api.PackageService;
import com.alipay.mobile.network.ccdn.api.TinyAppInfo;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NXResourceUtils {
    /**
     * Log tag used by most log lines here; a few lines log under other tags.
     */
    static final String TAG = "NebulaX.AriverRes";
    /**
     * Sentinel meaning "user id not resolved yet"; getUserId queries again on every call while the
     * cache still holds this value.
     */
    private static final String USERID_DUMMY = "dummy_userid";
    /**
     * Holds the resolved user id until resetUserIdCache puts the sentinel back.
     */
    private static String userIdCache = USERID_DUMMY;
    /**
     * Null until isRooted first runs; after that it holds the answer for the life of the process.
     */
    private static Boolean rootedCache;
    /**
     * Null until isDebug first runs; after that it holds the answer for the life of the process.
     */
    private static Boolean debugCache;

    /**
     * Public mutable set, filled by getCacheResources on its first call; until then it is empty.
     */
    public static final Set<String> CACHE_RESOURCES = new HashSet<>();
    /**
     * Set to true before the set is filled, so a config read that throws is not retried and the
     * set keeps whatever was added before the failure.
     */
    private static boolean cacheResourcesLoaded = false;
    /**
     * The first call adds "tabBar.json" plus each string in the h5_cacheResList config array.
     * Later calls return the same set without reading config again, so config changes after the
     * first call are not seen. Repeated entries collapse because this is a set.
     */
    public static Set<String> getCacheResources() {
        if (cacheResourcesLoaded) {
            return CACHE_RESOURCES;
        }
        cacheResourcesLoaded = true;
        CACHE_RESOURCES.add("tabBar.json");
        try {
            // Any Throwable from getting the service or reading the array is logged, and the
            // method still returns the partly filled set.
            JSONArray configArr = RVProxy.get(RVConfigService.class).getConfigJSONArray("h5_cacheResList");
            if (configArr != null && configArr.size() > 0) {
                for (int i = 0, len = configArr.size(); i < len; i++) {
                    CACHE_RESOURCES.add(configArr.getString(i));
                }
            }
        } catch (Throwable e) {
            RVLogger.e("NXResourceUtils", "read h5_cacheResList exception", e);
        }
        return CACHE_RESOURCES;
    }

    // 判断是否能用全量更新的方式删除旧包
    public static boolean canDeleteOldPkgByFullInstall(String assetsUrl) {
        // Each entry of h5_keepLastInstallation is compiled as a regex and tried with find(), so a
        // match anywhere in assetsUrl counts. For example, the pattern "a/" makes ".../a/b.amr"
        // return false. A missing provider, a missing array or a pattern that compiles to null
        // counts as no match, so the default answer is true.
        H5ConfigProvider h5ConfigProvider = (H5ConfigProvider)
                H5Utils.getProvider(H5ConfigProvider.class.getName());
        if (h5ConfigProvider != null) {
            JSONArray array = h5ConfigProvider.getConfigJSONArray("h5_keepLastInstallation");
            if (array != null) {
                for(int i = 0, length = array.size(); i < length; i++) {
                    String regExp = array.getString(i);
                    Pattern pattern = PatternUtils.compile(regExp);
                    if (pattern != null) {
                        Matcher matcher = pattern.matcher(assetsUrl);
                        if (matcher != null && matcher.find()) {
                            RVLogger.d(TAG,"canDeleteOldPkgByFullInstall but match h5_keepLastInstallation!");
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    public static Context getAppContext() {
        // Returns the application context from the environment service registered with RVProxy.
        return RVProxy.get(RVEnvironmentService.class).getApplicationContext();
    }

    // 判断是否为通用资源
    public static boolean isCommonResource(String appId) {
        // Exact string match against three fixed app ids; a null appId gives false.
        return "68687209".equals(appId)
                || "66666692".equals(appId)
                || "20000196".equals(appId);
    }

    /**
     * valueOf needs the exact, case-sensitive enum constant name. A null scene or an unknown name
     * throws, and that is swallowed, so any input that is not a constant name yields ONLINE.
     */
    public static AppInfoScene parseScene(String scene) {
        try {
            return AppInfoScene.valueOf(scene);
        } catch (Throwable t) {
            // ignore, return default value
        }
        return AppInfoScene.ONLINE;
    }

    /**
     * Returns null when the app info manager has no model for this id; otherwise it builds the
     * entry from that model.
     */
    public static EntryInfo getEntryInfoByAppInfo(String appId) {
        AppModel appModel = RVProxy.get(RVAppInfoManager.class).getAppModel(AppInfoQuery.make(appId));
        if (appModel == null)
            return null;
        return getEntryInfoByAppInfo(appModel);
    }

    /**
     * Requires appModel and its AppInfoModel to be non-null. It copies name, logo, description and
     * slogan, and always marks the entry as offline.
     */
    public static EntryInfo getEntryInfoByAppInfo(AppModel appModel) {
        EntryInfo entryInfo = new EntryInfo();
        entryInfo.title = appModel.getAppInfoModel().getName();
        entryInfo.iconUrl = appModel.getAppInfoModel().getLogo();
        entryInfo.desc = appModel.getAppInfoModel().getDesc();
        entryInfo.slogan = appModel.getAppInfoModel().getSlogan();
        entryInfo.isOffline = true;
        return entryInfo;
    }


    /**
     * The config value is treated as one raw string, not a parsed list. Empty falls back to
     * defValue, "none" and "all" (any case) force false or true, and anything else is a substring
     * test. For example, with config "10.1.2,10.1.3", both "10.1.2" and "1.2" return true.
     */
    public static boolean valueInConfigList(String configKey, String actualValue, boolean defValue) {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        String value = configService.getConfig(configKey, "");
        if (TextUtils.isEmpty(value)) {
            return defValue;
        } else if ("none".equalsIgnoreCase(value)) { // any ver in config will return false
            return false;
        } else if ("all".equalsIgnoreCase(value)) { // all ver are in config list
            return true;
        } else {
            return value.contains(actualValue);
        }
    }

    /**
     * Exactly one slash is left at the join. For example, "a/" + "/b" gives "a/b", and "a" + "b"
     * gives "a/b". An empty child gives parent with a trailing slash, and an empty parent gives child unchanged,
     * which may be null.
     */
    public static String combinePath(String parent, String child) {
        if (parent == null || parent.length() == 0) {
            return child;
        }
        int parentLength = parent.length();
        if (child == null || child.length() == 0) {
            if (parent.charAt(parentLength -1) == '/') {
                return parent;
            } else {
                return parent + "/";
            }
        }
        if (parent.charAt(parentLength - 1) == '/') {
            if (child.charAt(0) == '/') {
                // Both sides carry a slash, so the parent's last character is dropped and the
                // child's leading slash is kept.
                return parent.substring(0, parent.length() - 1) + child;
            } else {
                return parent + child;
            }
        } else {
            if (child.charAt(0) == '/') {
                return parent + child;
            } else {
                return parent + "/" + child;
            }
        }
    }

    /**
     * Returns true when the active network is Wi-Fi or Ethernet. It returns false when there is no
     * context, no active network (offline), another network type, or the query throws.
     */
    public static boolean isInWifi() {
        Context context = getAppContext();
        if (context == null) {
            return false;
        }
        NetworkInfo info = null;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            info = manager.getActiveNetworkInfo();
        } catch (Throwable t) {
            RVLogger.e(TAG, "get network info exception.", t);
        }
        if (info != null) {
            int type = info.getType();
            if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the exact lower-case value "no" turns the mode off; null, empty, "NO" or any other
     * value leave it on. The value comes from the process-cached config read.
     */
    public static boolean enableResAccMode() {
        String processCache = getConfigWithProcessCache("h5_nbresmode");
        if ("no".equals(processCache)) {
            return false;
        }
        return true;
    }

    /**
     * Reads the ro.secure system property by reflection on the hidden SystemProperties class. Only
     * "0" marks the device as rooted; "1", any other value or a failed read count as secure. A
     * device that looks secure is then checked for an su binary in /system/bin or /system/xbin.
     * For example, ro.secure "1" with no su file gives false, and ro.secure "0" gives true without
     * touching the file system.
     */
    public static boolean isRooted() {
        if (rootedCache != null)
            return rootedCache;
        Object result = null;
        try {
            result = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, "ro.secure");
        } catch (Throwable t) {
            RVLogger.e("root", "root " + t.getMessage());
        }
        boolean safeMode = true;
        if (result != null) {
            if ("1".equals(result)) {
                safeMode = true;
            } else {
                safeMode = !"0".equals(result);
            }
        }
        boolean isRooted = !safeMode;
        if (!isRooted) {
            isRooted = (new File("/system/bin/su").exists()) || (new File("/system/xbin/su").exists());
        }
        // The result is cached, so a later change on the device is not seen until the process
        // restarts.
        rootedCache = isRooted;
        return rootedCache;
    }

    /**
     * Prefers the product version from the logging context. If that is empty, it uses the package
     * manager's versionName for this app. If that lookup throws, it returns "1.0.0".
     */
    public static String getClientVersion() {
        String clientVersion = LoggerFactory.getLogContext().getProductVersion();
        if (!TextUtils.isEmpty(clientVersion)) {
            return clientVersion;
        }
        try {
            PackageInfo packageInfo = getAppContext().getPackageManager().getPackageInfo(getAppContext().getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            RVLogger.e("getClientVersion error", e);
        }
        return "1.0.0";
    }

    /**
     * Returns "" when the key is missing, but null when no config service is registered, so
     * callers must handle both.
     */
    public static String getConfigWithProcessCache(String key) {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        if (configService != null) {
            return configService.getConfigWithProcessCache(key, "");
        }
        return null;
    }

    /**
     * Same as the process-cache variant, but with a plain getConfig read: "" for a missing key,
     * null without a service.
     */
    public static String getConfig(String key) {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        if (configService != null) {
            return configService.getConfig(key, "");
        }
        return null;
    }

    /**
     * Passes the listener to the config service together with the read; returns null, without
     * registering anything, when no service exists.
     */
    public static String getConfig(String key, RVConfigService.OnConfigChangeListener listener) {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        if (configService != null) {
            return configService.getConfig(key, "", listener);
        }
        return null;
    }

    /**
     * True only when the extend info holds preset == 1; fromJSON copies the server's "preset"
     * field into that map.
     */
    public static boolean enablePreInstall(AppModel appModel) {
        if (appModel == null) {
            return false;
        }
        int preset = JSONUtils.getInt(appModel.getExtendInfos(), "preset");
        return preset == 1;
    }

    /**
     * Puts the sentinel back so the next getUserId queries for the id again.
     */
    public static void resetUserIdCache() {
        userIdCache = USERID_DUMMY;
    }

    /**
     * Inside-app mode always uses a fixed id. Otherwise the account service is asked, and an empty
     * or missing answer keeps the sentinel, so the lookup repeats on the next call. Once a real id
     * is cached, it stays until resetUserIdCache.
     */
    public static String getUserId() {
        if (USERID_DUMMY.equals(userIdCache)) {
            if (ClientEnvUtils.isAppInside()) {
                userIdCache = "arome_static_userid";
            } else {
                RVAccountService accountService = RVProxy.get(RVAccountService.class);
                String userId = null;
                if (accountService != null) {
                    userId = accountService.getUserId();
                }
                userIdCache = !TextUtils.isEmpty(userId) ? userId : USERID_DUMMY;
            }
        }
        if (isDebug()) {
            RVLogger.d(TAG, "getUserId: " + userIdCache);
        }
        return userIdCache;
    }

    /**
     * Returns true when no NXResourceBizProxy is registered, so every app counts as a Nebula app
     * in that case.
     */
    public static boolean isNebulaApp(String appId) {
        NXResourceBizProxy proxy = RVProxy.get(NXResourceBizProxy.class);
        return proxy == null || proxy.isNebulaApp(appId);
    }

    /**
     * Checks FLAG_DEBUGGABLE on the host application's info. A failure is logged and cached as
     * false, and the cached value is never recomputed.
     */
    public static boolean isDebug() {
        if (debugCache == null) {
            try {
                debugCache = (NXResourceUtils.getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            } catch (Throwable t) {
                RVLogger.e("NebulaX.AriverRes", "isDebug error", t);
                debugCache = false;
            }
        }
        return debugCache;
    }

    /**
     * Requests updates with no app id and no extra, so no single app is targeted. On success, each
     * returned model gets its own IDLE-executor task that checks needDownloadApp with scene
     * "full_rpc_scene" and downloads without a Wi-Fi restriction or a progress callback. Errors
     * are only logged, and the caller gets no result.
     */
    public static void updateAllApp(boolean autoDownload) {
        UpdateAppParam updateAppParam = new UpdateAppParam(null, null);
        IAppUpdater appUpdater = AppUpdaterFactory.createUpdater(null, null);
        if (appUpdater != null) {
            appUpdater.updateApp(updateAppParam, new UpdateAppCallback() {
                @Override
                public void onSuccess(final List<AppModel> models) {
                    if (autoDownload && models != null) {
                        for (final AppModel model : models) {
                            ExecutorUtils.execute(ExecutorType.IDLE, new Runnable() {
                                @Override
                                public void run() {
                                    if (AppInfoUtil.needDownloadApp(model, "full_rpc_scene")) {
                                        RVProxy.get(RVResourceManager.class).downloadApp(model, false, null);
                                    }
                                }
                            });
                        }
                    }
                }

                @Override
                public void onError(UpdateAppException error) {
                    RVLogger.e("AriverRes", "updateAllApp", error);
                }
            });
        }
    }

    /**
     * A null appIds does nothing and never calls the callback, and neither does a null updater.
     * Each id is sent with its wallet config version, and alwaysUpdate sets the force flag.
     * Downloads are started inside onSuccess before the callback is told, so the callback runs
     * before any download finishes.
     */
    public static void updateApp(final Set<String> appIds, final boolean wifiOnly, boolean alwaysUpdate, final boolean autoDownload, final UpdateAppCallback callback) {
        if (appIds != null) {
            Map<String, String> requestApps = new HashMap<String, String>();
            for (String appId : appIds) {
                requestApps.put(appId, RVProxy.get(NXResourceBizProxy.class).getWalletConfigVersion(appId));
            }
            UpdateAppParam updateAppParam = new UpdateAppParam(null, null);
            updateAppParam.setRequestApps(requestApps);
            updateAppParam.setForce(alwaysUpdate);
            IAppUpdater appUpdater = AppUpdaterFactory.createUpdater(null, null);
            if (appUpdater != null) {
                appUpdater.updateApp(updateAppParam, new UpdateAppCallback() {
                    @Override
                    public void onSuccess(final List<AppModel> models) {
                        if (models != null) {
                            for (final AppModel model : models) {
                                // autoDownload must be set. A model is then downloaded if it needs
                                // a download or was one of the requested ids, so requested apps
                                // download even when needDownloadApp says no.
                                if (autoDownload && (AppInfoUtil.needDownloadApp(model) || appIds.contains(model.getAppId()))) {
                                    RVProxy.get(RVResourceManager.class).downloadApp(model, wifiOnly, null);
                                }
                            }
                        }
                        if (callback != null) {
                            callback.onSuccess(models);
                        }
                    }

                    @Override
                    public void onError(UpdateAppException error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }
                });
            }
        }
    }

    /**
     * Same as the six-argument overload with alwaysInstall false.
     */
    public static void updateApp(String appId, boolean wifiOnly, boolean alwaysUpdate, boolean autoDownload, UpdateAppCallback callback) {
        updateApp(appId, wifiOnly, alwaysUpdate, autoDownload, false, callback);
    }

    /**
     * Returns true only when the switch is not "NO" (any case), a package service exists, CCDN
     * reports itself enabled for this app id and version, and prefetch returns without throwing.
     * The package URL is used as the entry URL. Any Throwable gives false, which callers read as
     * "CCDN did not take this download".
     */
    public static boolean preDownloadCCDN(String appId, String fullVersion, String packageUrl) {
        // 开关
        String switchValue = RVProxy.get(RVConfigService.class).getConfigWithProcessCache("h5_enableCcdnPrefecth", "YES");
        if (!"NO".equalsIgnoreCase(switchValue)) {
            try {
                CCDNContext ccdnContext = CCDN.createContext();
                TinyAppInfo tinyAppInfo = new TinyAppInfo(appId, fullVersion);
                tinyAppInfo.setEntryUrl(packageUrl);
                PackageService packageService = ccdnContext.getPackageService(true);
                if (packageService != null && packageService.isEnabled(tinyAppInfo)) {
                    RVLogger.d(TAG, "preDownload hit ccdn: " + appId);
                    packageService.prefetch(tinyAppInfo);
                    return true;
                }
            } catch (Throwable t) {
                // never throws
                RVLogger.e(TAG, "preDownload ccdn exception! ignore this.");
            }
        }
        return false;
    }

    /**
     * Same as the seven-argument overload with no extra bundle.
     */
    public static void updateApp(String appId, boolean wifiOnly, boolean alwaysUpdate, boolean autoDownload, boolean alwaysInstall, UpdateAppCallback callback) {
        updateApp(appId, wifiOnly, alwaysUpdate, autoDownload, alwaysInstall, null, callback);
    }

    // 下载完成后延迟 delaySeconds 秒安装
    public static void updateAppAsyncInstall(final String appId, final boolean wifiOnly, boolean alwaysUpdate, final boolean autoDownload,
                                             final boolean alwaysInstall, Bundle extra, final UpdateAppCallback userCallback, final int delaySeconds) {
        // Like the seven-argument updateApp, with three differences: the CCDN prefetch is gated by
        // h5_preDownloadCCDNInUpdate, its result is ignored so the normal download always follows,
        // and the install is delayed. An empty appId returns without calling userCallback.
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        String walletConfigNebulaVersion = RVProxy.get(NXResourceBizProxy.class).getWalletConfigVersion(appId);
        // The log line carries the current call stack, captured with a throwaway Throwable, to
        // show which caller triggered the request.
        RVLogger.d(TAG, "updateAppAsyncInstall! send rpc appId:" + appId + " walletConfigNebulaVersion:"
                + walletConfigNebulaVersion + " by stack: " + Log.getStackTraceString(new Throwable("Just Print!")));
        UpdateAppParam param = new UpdateAppParam(appId, walletConfigNebulaVersion);
        param.setForce(alwaysUpdate);
        IAppUpdater updater = AppUpdaterFactory.createUpdater(appId, extra);
        if (updater != null) {
            updater.updateApp(param, new UpdateAppCallback() {
                @Override
                public void onSuccess(List<AppModel> list) {
                    if (list != null) {
                        for (final AppModel appModel : list) {
                            // Downloads any returned model that needs it, plus the requested app
                            // itself, as long as autoDownload is set.
                            if (autoDownload && (AppInfoUtil.needDownloadApp(appModel) || TextUtils.equals(appModel.getAppId(), appId))) {
                                // The prefetch runs unless this switch is set to something other
                                // than "yes" (any case); the default is "yes".
                                if ("yes".equalsIgnoreCase(RVProxy.get(RVConfigService.class).getConfigWithProcessCache("h5_preDownloadCCDNInUpdate", "yes"))) {
                                    preDownloadCCDN(appModel.getAppId(), appModel.getAppVersion(), appModel.getAppInfoModel().getPackageUrl());
                                }
                                // Only onFinish acts; cancel and failure are ignored, so no
                                // install happens for them and userCallback is not told of them.
                                RVProxy.get(RVResourceManager.class).downloadApp(appModel, wifiOnly, new PackageDownloadCallback() {
                                    @Override
                                    public void onPrepare(String packageUrl) {}

                                    @Override
                                    public void onProgress(String url, int progress) {}

                                    @Override
                                    public void onCancel(String url) {}

                                    @Override
                                    public void onFinish(String packageUrl) {
                                        if (alwaysInstall) {
                                            // With alwaysInstall, installApp runs delaySeconds
                                            // after the download finishes; for example, 5 means
                                            // about five seconds later on the shared scheduled
                                            // executor. If that executor is null, the install is
                                            // skipped.
                                            ScheduledThreadPoolExecutor scheduledExecutor = H5Utils.getScheduledExecutor();
                                            if (scheduledExecutor != null)
                                                scheduledExecutor.schedule(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        RVProxy.get(RVResourceManager.class).installApp(appModel, null);
                                                    }
                                                }, delaySeconds, TimeUnit.SECONDS);
                                        }
                                    }

                                    @Override
                                    public void onFailed(String url, int errorCode, String errorMsg) {}
                                });
                            }
                        }
                    }
                    // Called once download requests are issued, not when they finish, so success
                    // here does not mean the packages are ready.
                    if (userCallback != null) {
                        userCallback.onSuccess(list);
                    }
                }

                @Override
                public void onError(UpdateAppException e) {
                    if (userCallback != null) {
                        userCallback.onError(e);
                    }
                }
            });
        }
    }

    /**
     * An empty appId or a null updater returns without ever calling userCallback. The request
     * carries appId with its wallet config version and the force flag from alwaysUpdate, and extra
     * goes to the updater factory.
     */
    public static void updateApp(String appId, boolean wifiOnly, boolean alwaysUpdate, boolean autoDownload, boolean alwaysInstall, Bundle extra, final UpdateAppCallback userCallback) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        String walletConfigNebulaVersion = RVProxy.get(NXResourceBizProxy.class).getWalletConfigVersion(appId);
        RVLogger.d(TAG, "updateApp! send rpc appId:" + appId + " walletConfigNebulaVersion:"
                + walletConfigNebulaVersion + " by stack: " + Log.getStackTraceString(new Throwable("Just Print!")));

        UpdateAppParam param = new UpdateAppParam(appId, walletConfigNebulaVersion);
        param.setForce(alwaysUpdate);
        IAppUpdater updater = AppUpdaterFactory.createUpdater(appId, extra);
        if (updater != null) {
            updater.updateApp(param, new UpdateAppCallback() {
                @Override
                public void onSuccess(List<AppModel> list) {
                    if (list != null) {
                        for (final AppModel appModel : list) {
                            // Same selection as in the asynchronous-install variant: requested app
                            // or any model that needs a download.
                            if (autoDownload && (AppInfoUtil.needDownloadApp(appModel) || TextUtils.equals(appModel.getAppId(), appId))) {
                                // The CCDN prefetch is always tried here with no config gate. When
                                // it returns true, downloadApp and the alwaysInstall step are
                                // skipped for this model.
                                if (preDownloadCCDN(appModel.getAppId(), appModel.getAppVersion(), appModel.getAppInfoModel().getPackageUrl())) {
                                    RVLogger.d("NXResourceUtils", "only download CCDN");
                                    // Continuing here moves on to the next model in the list, and
                                    // userCallback is still called for this update.
                                    continue;
                                }
                                RVProxy.get(RVResourceManager.class).downloadApp(appModel, wifiOnly, new PackageDownloadCallback() {
                                    @Override
                                    public void onPrepare(String packageUrl) {}

                                    @Override
                                    public void onProgress(String url, int progress) {}

                                    @Override
                                    public void onCancel(String url) {}

                                    @Override
                                    public void onFinish(String packageUrl) {
                                        // Unlike updateAppAsyncInstall, the install starts right
                                        // away in the download-finish callback.
                                        if (alwaysInstall) {
                                            RVProxy.get(RVResourceManager.class).installApp(appModel, null);
                                        }
                                    }

                                    @Override
                                    public void onFailed(String url, int errorCode, String errorMsg) {}
                                });
                            }
                        }
                    }
                    if (userCallback != null) {
                        userCallback.onSuccess(list);
                    }
                }

                @Override
                public void onError(UpdateAppException e) {
                    if (userCallback != null) {
                        userCallback.onError(e);
                    }
                }
            });
        }
    }

    /**
     * Reads the layout where "appInfo", "container" and "permission" are nested JSON strings and
     * "extendInfo" is an object. Each part that is present is parsed into its model, and missing
     * parts stay unset. A null input returns null.
     */
    public static AppModel fromStringV1(String jsonStr, AppInfoScene scene) {
        if (jsonStr == null) {
            return null;
        }
        JSONObject json = JSONUtils.parseObject(jsonStr);
        AppModel app = new AppModel();
        String appInfoStr = JSONUtils.getString(json, "appInfo");
        if (!TextUtils.isEmpty(appInfoStr)) {
            AppInfoModel appInfoModel = JSONUtils.parseObject(appInfoStr.getBytes(), AppInfoModel.class);
            app.setAppInfoModel(appInfoModel);
        }

        String containerInfoStr = JSONUtils.getString(json, "container");
        if (!TextUtils.isEmpty(containerInfoStr)) {
            ContainerModel containerModel = JSONUtils.parseObject(containerInfoStr.getBytes(), ContainerModel.class);
            app.setContainerInfo(containerModel);
        }

        JSONObject extendInfo = JSONUtils.getJSONObject(json, "extendInfo", null);
        if (extendInfo != null) {
            // The scene is stored only when extendInfo exists and is not defaulted, so a null
            // scene is stored as null, unlike fromJSON.
            extendInfo.put("scene", scene);
            app.setExtendInfos(extendInfo);
        }

        String permissionStr = JSONUtils.getString(json, "permission");
        if (!TextUtils.isEmpty(permissionStr)) {
            PermissionModel permissionModel = PermissionModel.generateFromJSON(permissionStr.getBytes());
            app.setPermissionModel(permissionModel);
        }
        return app;
    }

    /**
     * Parses the string and delegates to fromJSON, which returns null for a null or empty object.
     */
    public static AppModel fromString(String appString, AppInfoScene scene) {
        return fromJSON(JSONUtils.parseObject(appString), scene);
    }

    /**
     * Reads the flat server layout with snake_case keys into AppInfoModel, a ContainerModel and an
     * extend-info map. release_type falls back to "ONLINE" when absent. A null or empty object
     * gives null.
     */
    public static AppModel fromJSON(JSONObject app, AppInfoScene scene) {
        if (app == null || app.isEmpty()) {
            return null;
        }
        AppModel ret = new AppModel();
        AppInfoModel appInfoModel = new AppInfoModel();
        appInfoModel.setName(JSONUtils.getString(app, "name"));
        appInfoModel.setDesc(JSONUtils.getString(app, "app_desc"));
        appInfoModel.setLogo(JSONUtils.getString(app, "icon_url"));
        appInfoModel.setFallbackBaseUrl(JSONUtils.getString(app, "fallback_base_url"));
        appInfoModel.setVhost(JSONUtils.getString(app, "vhost"));
        appInfoModel.setMainUrl(JSONUtils.getString(app, "main_url"));
        appInfoModel.setPackageSize(JSONUtils.getString(app, "size"));
        appInfoModel.setPackageUrl(JSONUtils.getString(app, "package_url"));
        appInfoModel.setAppId(JSONUtils.getString(app, "app_id"));
        appInfoModel.setVersion(JSONUtils.getString(app, "version"));
        appInfoModel.setStatus(JSONUtils.getString(app,"release_type","ONLINE"));
        appInfoModel.setDeveloperVersion(JSONUtils.getString(app,"package_nick"));
        appInfoModel.setSubType(JSONUtils.getInt(app, "subType"));

        ContainerModel containerModel = new ContainerModel();
        JSONObject extendInfo = JSONUtils.getJSONObject(app, "extend_info", null);
        // A missing extend_info is replaced by a new object so the puts below always have a
        // target.
        if (extendInfo == null) {
            extendInfo = new JSONObject();
        }
        JSONObject launchParams = JSONUtils.getJSONObject(extendInfo, "launchParams", null);
        // launchParams is passed on as found, possibly null; sub-package and template lookups read
        // from it below.
        containerModel.setLaunchParams(launchParams);
        containerModel.setDownloadType(JSONUtils.getInt(app, "download_type"));
        ret.setContainerInfo(containerModel);

        // "subPackageUrls" wins over "subPackages"; sub-packages are set only when one of them is
        // an object.
        JSONObject subPackages = JSONUtils.getJSONObject(launchParams, "subPackageUrls", null);
        if (subPackages == null) {
            subPackages = JSONUtils.getJSONObject(launchParams, "subPackages", null);
        }
        if (subPackages != null) {
            appInfoModel.setSubPackages(subPackages);
        }

        ret.setAppInfoModel(appInfoModel);
        // Copies preset into the extend info, where enablePreInstall reads it.
        extendInfo.put("preset", JSONUtils.getInt(app, "preset"));
        String templateId = JSONUtils.getString(launchParams, "templateAppId");
        String templateConfigStr = JSONUtils.getString(extendInfo, "templateConfig");
        // An inline templateConfig string wins over templateConfigUrl. If both exist, the ext
        // model is parsed from the string and the URL is ignored. templateId comes from
        // launchParams.templateAppId and is set only when non-empty.
        if (!TextUtils.isEmpty(templateConfigStr)) {
            TemplateConfigModel templateConfigModel = new TemplateConfigModel();
            TemplateExtModel templateExtModel = JSONUtils.parseObject(templateConfigStr.getBytes(), TemplateExtModel.class);
            if (!TextUtils.isEmpty(templateId)) {
                templateConfigModel.setTemplateId(templateId);
            }
            templateConfigModel.setExtModel(templateExtModel);
            appInfoModel.setTemplateConfig(templateConfigModel);
        } else if (JSONUtils.contains(extendInfo, "templateConfigUrl")) {
            TemplateConfigModel templateConfigModel = new TemplateConfigModel();
            if (!TextUtils.isEmpty(templateId)) {
                templateConfigModel.setTemplateId(templateId);
            }
            templateConfigModel.setExtUrl(JSONUtils.getString(extendInfo, "templateConfigUrl"));
            appInfoModel.setTemplateConfig(templateConfigModel);
        }

        extendInfo.put("appChannel", JSONUtils.getInt(app, "app_channel"));
        extendInfo.put("appType", JSONUtils.getInt(app, "app_type"));
        // A null scene defaults to ONLINE, the same default parseScene uses.
        if (scene == null) {
            scene = AppInfoScene.ONLINE;
        }
        extendInfo.put("scene", scene);
        ret.setExtendInfos(extendInfo);

        return ret;
    }
}
