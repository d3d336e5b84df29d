/*
 * Drives background pre-download and early install of mini-app packages. preDownload is limited to
 * one run per configured number of days, tracked in shared preferences. When a run is due, it
 * queues a task on the serial nebulax_download executor that loads the highest stored version of
 * every app and calls preDownloadCheck on each, whitelisted apps first. preDownloadCheck queues
 * its own task, which hands the package to CCDN, downloads it through the resource manager, or
 * installs it early if it is already downloaded. A finished download also triggers that early
 * install through the callback.
 */
package com.alipay.mobile.nebulax.resource.biz.receiver;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.task.AsyncTaskExecutor;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.pipeline.TaskControlManager;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.nebula.appcenter.util.H5AppUtil;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.util.InsideUtils;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;
import com.alipay.mobile.nebulax.resource.storage.dbdao.AppInfoStorage;
import com.alipay.mobile.performance.PerformanceSceneHelper;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 预下载的工具类
 *
 */
public class PreDownloadUtil {

    /**
     * The work is queued on the nebulax_download executor rather than run inline, so each app's
     * check runs later as its own task.
     */
    public static void preDownloadCheck(final AppModel appModel, final String scene) {
        AsyncTaskExecutor.getInstance().executeSerially(new Runnable() {
            @Override
            public void run() {
                // downloadH5App decides whether this app may be downloaded in this scene; if it
                // returns false, nothing further happens.
                final boolean meetDownloadLimit = H5AppUtil.downloadH5App(appModel, scene);
                if (meetDownloadLimit) {
                    // cyclic scene check when not inside
                    if (!InsideUtils.isInside()) {
                        PerformanceSceneHelper.getInstance().cyclicScenceCheck();
                    }
                    // If CCDN accepts the package, the resource manager path is skipped entirely,
                    // including early install.
                    if (NXResourceUtils.preDownloadCCDN(appModel.getAppId(), appModel.getAppVersion(), appModel.getAppInfoModel().getPackageUrl())) {
                        // 已交由ccdn预下载，直接返回
                        return;
                    }
                    RVResourceManager resourceManager = RVProxy.get(RVResourceManager.class);
                    final boolean isDownloaded = resourceManager.isDownloaded(appModel);
                    if (!isDownloaded) {
                        Bundle extras = new Bundle();
                        String innerScene = scene;
                        // Auto-login downloads get the scene auto_login_4g when H5AppUtil enables
                        // 4G download for this app; every other scene is passed through unchanged.
                        if (!TextUtils.isEmpty(scene) && "auto_login".equalsIgnoreCase(scene)
                                && H5AppUtil.enable4gDownload(appModel.getAppId(),
                                appModel.getContainerInfo().getDownloadType(), "nebulax")) {
                            innerScene = "auto_login_4g";
                        }
                        extras.putString("scene", innerScene);
                        resourceManager.downloadApp(appModel, false, new MyPackageDownloadCallback(appModel), extras);
                    } else {
                        // 已经下载，提前安装
                        preInstallApp(appModel);
                    }
                }
            }
        }, "nebulax_download");
    }

    /**
     * Keeps the app model so a completed download can be installed early; progress, prepare,
     * cancel and failure events do nothing.
     */
    private static class MyPackageDownloadCallback implements PackageDownloadCallback {

        private final AppModel appModel;

        public MyPackageDownloadCallback(AppModel appModel) {
            this.appModel = appModel;
        }

        @Override
        public void onProgress(String packageUrl, int progress) {

        }

        @Override
        public void onPrepare(String packageUrl) {

        }

        @Override
        public void onFinish(String packageUrl) {
            preInstallApp(appModel);
        }

        @Override
        public void onCancel(String packageUrl) {

        }

        @Override
        public void onFailed(String packageUrl, int errorCode, String errMsg) {

        }
    }

    private static void preInstallApp(AppModel appModel) {
        // Nothing is installed unless NXResourceUtils enables early install for this app.
        final boolean needPreInstall = NXResourceUtils.enablePreInstall(appModel);
        if (needPreInstall) {
            RVLogger.d("NebulaX.AriverRes:PreDownloadUtil", "needPreInstall " + appModel.getAppId() + " "
                    + appModel.getAppVersion());
            // 如果开启了，就对已经下载的小程序进行提前安装
            RVResourceManager resourceManager = RVProxy.get(RVResourceManager.class);
            resourceManager.installApp(appModel, null);
        }
    }


    /**
     * The stage is only logged and passed on as the download scene; the interval check applies no
     * matter which stage calls.
     */
    public static void preDownload(String stage) {
        RVLogger.d("NebulaX.AriverRes:PreDownloadUtil", "preDownload from scene: " + stage);
        TaskScheduleService taskScheduleService = (TaskScheduleService) H5Utils.findServiceByInterface(TaskScheduleService.class.getName());
        if (taskScheduleService == null) {
            return;
        }
        // 读取预下载检查的间隔天数
        ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        String userUseAppLeaveTimeConfig = configService.getConfig("nebulax_user_leave_config");
        JSONObject config = JSONUtils.parseObject(userUseAppLeaveTimeConfig);
        // Defaults to one day when the config is missing or empty; otherwise checkDownloadDay is
        // used, and a value of zero makes every call due.
        int checkDownloadDay = 1;
        if (config != null && !config.isEmpty()) {
            checkDownloadDay = JSONUtils.getInt(config, "checkDownloadDay");
        }
        SharedPreferences sharedPreferences = H5Utils.getContext().getSharedPreferences("nebulax_download", 0);
        long lastCheckTime = sharedPreferences.getLong("last_nebulax_download_check_time", 0L);
        long checkInterval = TimeUnit.DAYS.toMillis(checkDownloadDay);
        // The absolute difference means a saved time in the future is also measured by its
        // distance. Example: with a one-day interval of 86400000 ms and a last check two hours
        // ago, the difference is 7200000 ms, which is below the interval, so the run is skipped.
        long currentDiff = Math.abs(System.currentTimeMillis() - lastCheckTime);

        if (currentDiff < checkInterval) {
            RVLogger.d("NebulaX.AriverRes:PreDownloadUtil",
                "checkDownloadTime ignore, CheckInterval:" + checkInterval + ", lastCheckTime:" + lastCheckTime
                    + " " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(lastCheckTime));
        } else {
            RVLogger.d("NebulaX.AriverRes:PreDownloadUtil", "checkDownloadTime match begin download");
            // The timestamp is saved before the work is queued, so even a run that later stops
            // early waits a full interval before the next attempt.
            sharedPreferences.edit().putLong("last_nebulax_download_check_time", System.currentTimeMillis()).apply();
            TaskControlManager.getInstance().suppressStart();
            AsyncTaskExecutor.getInstance().executeSerially(new DownloadRunnable(stage), "nebulax_download");
            TaskControlManager.getInstance().suppressEnd();
        }
    }

    private static class DownloadRunnable implements Runnable {

        private String scene;

        DownloadRunnable(final String scene) {
            this.scene = scene;
        }

        @Override
        public void run() {
            // 预下载提供外部开关控制
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            if (configService == null || "no".equalsIgnoreCase(
                    configService.getConfig("ariver_preDownload", null))) {
                return;
            }
            Map<String, AppModel> allHighestAppInfo = AppInfoStorage.getInstance().getAllHighestAppInfo();
            long start = System.currentTimeMillis();
            long getFromDBTime = System.currentTimeMillis() - start;
            // With no stored apps there is nothing to queue.
            if (allHighestAppInfo == null || allHighestAppInfo.isEmpty()) {
                return;
            }
            // handle apps from the prefer4G whitelist first and remove them from allHighestAppInfo
            String h5_pkgpredownload = configService.getConfig("h5_pkgpredownload", null);
            JSONArray h5_4gPredownloadWhitelist = configService.getConfigJSONArray("h5_4gPredownloadWhitelist");
            if (!TextUtils.isEmpty(h5_pkgpredownload) && h5_4gPredownloadWhitelist != null) {
                JSONObject parseObject = H5Utils.parseObject(h5_pkgpredownload);
                if (parseObject != null && !parseObject.isEmpty()) {
                    int prefer4GCount = JSONUtils.getInt(parseObject, "prefer4GList", 0);
                    if (prefer4GCount != 0) {
                        for (int i = 0; i < prefer4GCount; i++) {
                            String prefer4GAppId = h5_4gPredownloadWhitelist.getString(i);
                            if (allHighestAppInfo.keySet().contains(prefer4GAppId)) {
                                PreDownloadUtil.preDownloadCheck(allHighestAppInfo.get(prefer4GAppId), scene);
                                allHighestAppInfo.remove(prefer4GAppId);
                            }
                        }
                    }
                }
            }
            // The remaining apps are queued in the map's iteration order.
            Collection<AppModel> values = allHighestAppInfo.values();
            for (AppModel appModel : values) {
                PreDownloadUtil.preDownloadCheck(appModel, scene);
            }
            // The logged size counts only the apps left after whitelist removal. Because each
            // check is only queued, AllCost measures queuing time, not download time.
            RVLogger.d("NebulaX.AriverRes:PreDownloadUtil", "preDownload done AllCost:" + (System.currentTimeMillis() - start) +
                " getFromDBTime:" + getFromDBTime + " size:" + allHighestAppInfo.size());
        }


    }

}
