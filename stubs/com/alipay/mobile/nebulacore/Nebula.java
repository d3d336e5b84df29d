package com.alipay.mobile.nebulacore;

import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.provider.H5ProviderManager;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.manager.H5ProviderManagerImpl;

/** Stand-in for the H5 container core's entry: its debug flag, provider registry and service. */
public class Nebula {
    public static boolean DEBUG = false;

    public static H5ProviderManager getProviderManager() {
        return H5ProviderManagerImpl.getInstance();
    }

    public static H5Service getService() {
        return H5Utils.findServiceByInterface(H5Service.class.getName());
    }

    /** The packages installed on the device. */
    public static java.util.List<android.content.pm.PackageInfo> getPackageInfos(android.content.Context context) {
        return context.getPackageManager().getInstalledPackages(0);
    }

    /** The package of the third-party kernel's browser among the packages, or null when it is not installed. */
    public static String getUCMPackageName(java.util.List<android.content.pm.PackageInfo> packageInfos) {
        if (packageInfos != null) {
            for (android.content.pm.PackageInfo info : packageInfos) {
                if (info.packageName != null && info.packageName.startsWith("com.UCMobile")) {
                    return info.packageName;
                }
            }
        }
        return null;
    }

    /** Opens the URL in the browser of the package, as a new task. */
    public static void startUCMIntentLoadUrl(android.content.Context context, android.net.Uri url, String packageName, String referrer) {
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, url);
        intent.setPackage(packageName);
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The uploader of the container's logs, as the host registers it; none here. */
    public static com.alipay.mobile.nebula.log.H5LogHandler getH5LogHandler() {
        return H5Utils.getProvider(com.alipay.mobile.nebula.log.H5LogHandler.class.getName());
    }

    private static final com.alipay.mobile.nebula.dev.H5BugMeManager BUG_ME_MANAGER = new com.alipay.mobile.nebula.dev.H5BugMeManager();

    public static com.alipay.mobile.nebula.dev.H5BugMeManager getH5BugMeManager() {
        return BUG_ME_MANAGER;
    }

    /** Opens the URL outside the app, in the browser the user picks. */
    public static void openInBrowser(com.alipay.mobile.h5container.api.H5Page page, String url, android.os.Bundle extras) {
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url));
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        com.alipay.mobile.nebula.util.H5Utils.getContext().startActivity(intent);
    }
}
