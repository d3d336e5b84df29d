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

    /** Whether the page's app was opened from a debug scan (its scene is DEBUG). */
    public static boolean isDebugVersion(com.alipay.mobile.h5container.api.H5Page page) {
        return page != null && com.alibaba.ariver.resource.api.models.AppInfoScene.extractScene(page.getParams())
                == com.alibaba.ariver.resource.api.models.AppInfoScene.DEBUG;
    }

    /** Whether the page's app was opened for inspection (its scene is INSPECT). */
    public static boolean isInspectVersion(com.alipay.mobile.h5container.api.H5Page page) {
        return page != null && com.alibaba.ariver.resource.api.models.AppInfoScene.extractScene(page.getParams())
                == com.alibaba.ariver.resource.api.models.AppInfoScene.INSPECT;
    }
}
