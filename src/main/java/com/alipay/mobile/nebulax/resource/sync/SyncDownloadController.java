/*
 * Collects apps that need a predownload check after sync and runs those checks together once,
 * after a delay. The first scheduleMerge call that finds both the executor and the map starts a
 * single timer. When the timer fires it sets mergeStarted, takes the map, sets the field to null,
 * and calls PreDownloadUtil.preDownloadCheck for each app. After that, calls neither record nor
 * schedule anything, so callers check mergeStarted and run the check themselves.
 */
package com.alipay.mobile.nebulax.resource.sync;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.resource.biz.receiver.PreDownloadUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 *
 * sync下载后的统一merge逻辑控制类
 *
 */
public final class SyncDownloadController {

    /**
     * Keyed by app id, so a later call for the same app replaces the earlier model and scene; null
     * once the merge has run.
     */
    private static Map<String, PendingApp> pendingApps = new HashMap<>();

    public static AtomicBoolean mergeStarted = new AtomicBoolean(false);

    public static AtomicBoolean scheduled = new AtomicBoolean(false);

    public static void scheduleMerge(AppModel appModel, String scene, int delaySeconds) {

        synchronized (SyncDownloadController.class) {
            if (pendingApps != null && appModel != null) {
                RVLogger.d("SyncDownloadController", "add appid= " + appModel.getAppId());
                pendingApps.put(appModel.getAppId(), new PendingApp(appModel, scene));
            }
        }

        ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = H5Utils.getScheduledExecutor();

        // Only the delaySeconds of the call that schedules is used; calls for A, then B, then A
        // again within the delay share one run covering B and the latest A.
        if (null != scheduledThreadPoolExecutor && pendingApps != null && !scheduled.get()) {
            scheduled.set(true);
            scheduledThreadPoolExecutor.schedule(new Runnable() {
                @Override
                public void run() {
                    mergeStarted.set(true);
                    Map<String, PendingApp> apps;
                    synchronized (SyncDownloadController.class) {
                        apps = pendingApps;
                        pendingApps = null;
                    }
                    RVLogger.d("SyncDownloadController", "merged appId = " + apps.keySet().toString());
                    for (String it : apps.keySet()) {
                        PendingApp pendingApp = apps.get(it);
                        PreDownloadUtil.preDownloadCheck(pendingApp.appModel, pendingApp.scene);
                    }
                }
            }, delaySeconds, TimeUnit.SECONDS);
        }
    }

    public static final class PendingApp {
        AppModel appModel;
        String scene;

        public PendingApp(AppModel appModel, String scene) {
            this.appModel = appModel;
            this.scene = scene;
        }
    }
}
