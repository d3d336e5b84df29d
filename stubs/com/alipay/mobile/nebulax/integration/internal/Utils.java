package com.alipay.mobile.nebulax.integration.internal;

import android.content.Context;
import android.content.res.Resources;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/** Stand-in for the container integration's internal helpers: the host's context and services. */
public class Utils {
    public static android.app.Application getApplicationContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    public static Resources getResources() {
        return getApplicationContext().getResources();
    }

    /** Resources of a bundle: every bundle's resources are merged into the app's own. */
    public static Resources getResources(String packageName) {
        return getResources();
    }

    public static <T> T findServiceByInterface(String name) {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(name);
    }

    /** The app's own version name. */
    public static String getClientVersion() {
        try {
            Context context = getApplicationContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable e) {
            return null;
        }
    }

    /** The config value of the key from the container's config service, or null when unset. */
    public static String getConfig(String key) {
        return com.alibaba.ariver.kernel.common.RVProxy.get(com.alibaba.ariver.kernel.common.service.RVConfigService.class)
                .getConfig(key, null);
    }

    /** The config value of the key as cached for this process, or null when unset. */
    public static String getConfigWithCache(String key) {
        return com.alibaba.ariver.kernel.common.RVProxy.get(com.alibaba.ariver.kernel.common.service.RVConfigService.class)
                .getConfigWithProcessCache(key, null);
    }

    public static android.app.ActivityManager getActivityManager() {
        return (android.app.ActivityManager) getApplicationContext().getSystemService(android.content.Context.ACTIVITY_SERVICE);
    }

    /** The task in front, or null when the system tells none. */
    @SuppressWarnings("deprecation")
    public static android.app.ActivityManager.RunningTaskInfo getTopTask() {
        java.util.List<android.app.ActivityManager.RunningTaskInfo> tasks = getActivityManager().getRunningTasks(1);
        return tasks == null || tasks.isEmpty() ? null : tasks.get(0);
    }

    /** Starts the app through the framework. */
    public static void startApp(String sourceAppId, String targetAppId, android.os.Bundle params) {
        com.alipay.mobile.framework.LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(sourceAppId, targetAppId, params);
    }
}
