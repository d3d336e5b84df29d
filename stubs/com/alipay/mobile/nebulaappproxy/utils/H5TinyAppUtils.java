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
}
