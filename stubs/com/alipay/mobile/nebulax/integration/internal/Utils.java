package com.alipay.mobile.nebulax.integration.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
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
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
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
}
