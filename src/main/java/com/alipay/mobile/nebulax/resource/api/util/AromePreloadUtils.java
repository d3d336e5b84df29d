/*
 * Preloads mini-app packages for a list of app ids. A single updater request, keyed on the first
 * id, asks for package-core app info for every id. The returned models, or models from local app
 * info when the request is throttled, are filtered to the requested ids. They are then either
 * handed straight to the caller or downloaded first. Downloads share one AromeDownloadCallback,
 * whose atomic counter decides when the caller's callback receives success or failure.
 */
package com.alipay.mobile.nebulax.resource.api.util;

import android.os.Bundle;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;
import com.alibaba.ariver.resource.api.appinfo.IAppUpdater;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppParam;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alipay.mobile.nebulax.resource.api.NXResourceBizProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class AromePreloadUtils {
    /**
     * The first id drives both the request and the updater. needDownload decides whether the
     * caller hears back as soon as app info arrives or only after every package has reported.
     */
    public static void preloadArome(final List<String> appIds, final boolean needDownload, final UpdateAppCallback updateCallback) {
        if (appIds == null || appIds.size() <= 0) {
            if (updateCallback != null) {
                // Error code "0" marks a null or empty id list; no updater is created in that
                // case.
                updateCallback.onError(new UpdateAppException("0", "prealodArome but no appId!"));
            }
            return;
        }
        RVLogger.d("NebulaX.AriverRes:AromePreloadUtils", "preloadArome send rpc appId:" + appIds);
        // Each id is paired with the version getWalletConfigVersion returns for it, so the first
        // id becomes the main request app.
        UpdateAppParam walletMainUpdateAppParam = new UpdateAppParam(appIds.get(0), RVProxy.get(NXResourceBizProxy.class).getWalletConfigVersion(appIds.get(0)));
        if (appIds.size() > 1) {
            Map<String, String> requestApps = new HashMap<>();
            // Starts at index 1 because the first id is already in the main param. A repeated id
            // maps to one key, so [a, b, b] sends a as main and only b in requestApps.
            for (int i = 1, count = appIds.size(); i < count; ++i) {
                requestApps.put(appIds.get(i), RVProxy.get(NXResourceBizProxy.class).getWalletConfigVersion(appIds.get(i)));
            }
            walletMainUpdateAppParam.setRequestApps(requestApps);
        }
        Bundle extBundle = new Bundle();
        // Asks the updater for package core info only.
        extBundle.putString("REQUEST_ONLY_PKGCORE", "YES");
        walletMainUpdateAppParam.setExtras(extBundle);
        IAppUpdater walletMainUpdater = AppUpdaterFactory.createUpdater(appIds.get(0), null);
        if (walletMainUpdater != null) {
            walletMainUpdater.updateApp(walletMainUpdateAppParam, new UpdateAppCallback() {
                @Override
                public void onSuccess(List<AppModel> models) {
                    RVLogger.d("NebulaX.AriverRes:AromePreloadUtils", "preloadArome onSuccess:" + models);
                    if (models != null) {
                        // 只保留请求的appId相关的包
                        List<AppModel> filerModels = new ArrayList<>();
                        for (AppModel model : models) {
                            // The response may hold models for ids that were not asked for; only
                            // requested ids are kept, so a response [a, c] for request [a, b]
                            // yields [a].
                            if (appIds.contains(model.getAppId())) {
                                filerModels.add(model);
                            }
                        }
                        handleModels(filerModels);
                    } else {
                        if (updateCallback != null) {
                            // A null model list is reported with code "1", the same code used for
                            // download failures.
                            updateCallback.onError(new UpdateAppException("1", "preloadArome but not found appInfo!"));
                        }
                    }
                }

                @Override
                public void onError(UpdateAppException exception) {
                    // Only this message, compared ignoring case, triggers the local fallback;
                    // every other error is passed straight to updateCallback.
                    if ("too frequent request".equalsIgnoreCase(exception.getMessage())) {
                        // 请求过于频繁，未发送rpc，使用本地appInfo检查下载
                        RVLogger.d("NebulaX.AriverRes:AromePreloadUtils", "preloadArome too frequent, not send rpc, check download!");
                        List<AppModel> models = new ArrayList<>();
                        for (String appId : appIds) {
                            // One local lookup per requested id; since appIds was checked
                            // non-empty, the list has at least one entry and this branch always
                            // returns after handleModels.
                            models.add(RVProxy.get(RVAppInfoManager.class).getAppModel(AppInfoQuery.make(appId)));
                        }
                        if (models.size() > 0) {
                            handleModels(models);
                            return;
                        }
                    }
                    RVLogger.d("NebulaX.AriverRes:AromePreloadUtils", "preloadArome error! " + exception.getMessage());
                    if (updateCallback != null) {
                        updateCallback.onError(exception);
                    }
                }

                private void handleModels(List<AppModel> appModels) {
                    // When downloading is off or nothing survived filtering, the models go to the
                    // caller as they are, possibly as an empty list.
                    if (needDownload && !appModels.isEmpty()) {
                        // 需要下载
                        PackageDownloadCallback downloadCallback = new AromeDownloadCallback(appModels, updateCallback);
                        for (AppModel model : appModels) {
                            RVResourceManager resourceMgr = RVProxy.get(RVResourceManager.class);
                            if (resourceMgr.isAvailable(model)) {
                                RVLogger.d("NebulaX.AriverRes:AromePreloadUtils", "preloadArome isAvailable!");
                                // 包已可用，直接视为下载完成
                                downloadCallback.onFinish(model.getAppInfoModel().getPackageUrl());
                            } else {
                                RVLogger.d("NebulaX.AriverRes:AromePreloadUtils", "preloadArome not available, go download!");
                                // The result comes back through onFinish or onFailed on the shared
                                // downloadCallback.
                                resourceMgr.downloadApp(model, true, downloadCallback);
                            }
                        }
                    } else {
                        RVLogger.d("NebulaX.AriverRes:AromePreloadUtils", "preloadArome not need download");
                        if (updateCallback != null) {
                            updateCallback.onSuccess(appModels);
                        }
                    }
                }
            });
        }
    }

    /**
     * Counts down one pending slot per finished or failed package. Because all decrements go
     * through one atomic counter, zero is reached at most once, and only then is the caller's
     * callback fired.
     */
    private static class AromeDownloadCallback implements PackageDownloadCallback {

        private final List<AppModel> models;

        /**
         * Starts at the number of models; reaching zero means every package has reported.
         */
        private AtomicInteger pendingCount = new AtomicInteger(0);

        private final UpdateAppCallback callback;

        /**
         * Set by the first successful or already available package; after that, with more than one
         * model, failures are routed to onFinish.
         */
        private boolean downloaded = false;

        public AromeDownloadCallback(List<AppModel> appModels, UpdateAppCallback callback) {
            pendingCount.set(appModels.size());
            this.models = appModels;
            this.callback = callback;
        }

        @Override
        public void onPrepare(String appId) {

        }

        @Override
        public void onProgress(String appId, int progress) {

        }

        @Override
        public void onFinish(String appId) {
            RVLogger.d("NebulaX.AriverRes:AromePreloadUtils", "preloadArome download onFinish! " + appId);
            downloaded = true;
            // The complete model list is reported, not only the packages that downloaded.
            if (pendingCount.decrementAndGet() == 0) {
                if (callback != null) {
                    callback.onSuccess(models);
                }
            }
        }

        @Override
        public void onFailed(String appId, int errorCode, String errorMessage) {
            RVLogger.d("NebulaX.AriverRes:AromePreloadUtils", "preloadArome download onFailed! " + appId + ", " + errorCode + " " + errorMessage);
            // The outcome depends on order. With three models, fail, success, fail gives counts 2
            // then 1, and the last failure goes to onFinish, so onSuccess. Fail, fail, fail
            // reaches zero on the third and gives onError. Fail, fail, success reaches zero in
            // onFinish, so onSuccess.
            if (models.size() == 1 || !downloaded) {
                if (pendingCount.decrementAndGet() == 0) {
                    // 只包含一个包，或者还没有包下载成功，回调失败
                    if (callback != null) {
                        // Carries only the text of the failure that brought the count to zero;
                        // earlier failures appear only in the log.
                        callback.onError(new UpdateAppException("1", "download failed: " + errorMessage));
                    }
                }
            } else {
                // 已有包下载成功，忽略部分包的失败
                onFinish(appId);
            }
        }

        @Override
        public void onCancel(String appId) {

        }
    }
}
