package com.alipay.mobile.nebulaappproxy.utils;

import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.nebula.util.H5Utils;

/** Stand-in for the app proxy's mini-app helpers. */
public class H5TinyAppUtils {
    /** The signed-in user's id from the host's account service, or null when there is none. */
    public static String getUserId() {
        AccountService accountService = H5Utils.getExtServiceByInterface(AccountService.class.getName());
        return accountService == null ? null : accountService.getCurrentLoginUserId();
    }

    /** The screen's density of the context. */
    public static float getDensity(android.content.Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /** Whether the page's app was opened as a debug version (its scene in the page params). */
    public static boolean isDebugVersion(com.alipay.mobile.h5container.api.H5Page page) {
        return page != null && com.alibaba.ariver.resource.api.models.AppInfoScene.extractScene(page.getParams())
                == com.alibaba.ariver.resource.api.models.AppInfoScene.DEBUG;
    }

    /** Whether the page's app was opened as an inspect version. */
    public static boolean isInspectVersion(com.alipay.mobile.h5container.api.H5Page page) {
        return page != null && com.alibaba.ariver.resource.api.models.AppInfoScene.extractScene(page.getParams())
                == com.alibaba.ariver.resource.api.models.AppInfoScene.INSPECT;
    }

    /** The app's name as the app provider knows it, or null. */
    public static String getAppName(String appId, com.alipay.mobile.h5container.api.H5Page page) {
        com.alipay.mobile.nebula.provider.H5AppProvider provider =
                H5Utils.getProvider(com.alipay.mobile.nebula.provider.H5AppProvider.class.getName());
        return provider == null ? null : provider.getWalletAppName(appId);
    }

    /** The url of the app's icon as the app provider knows it, or null. */
    public static String getAppIcon(String appId, com.alipay.mobile.h5container.api.H5Page page) {
        com.alipay.mobile.nebula.provider.H5AppProvider provider =
                H5Utils.getProvider(com.alipay.mobile.nebula.provider.H5AppProvider.class.getName());
        return provider == null ? null : provider.getWalletIconUrl(appId);
    }
}
