package com.alipay.mobile.beehive.video.utils;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.security.AccountService;

/**
 * Facts the video module reads from the host: a() is the id of the signed-in user, null when no
 * account service or no user.
 */
public class BundleUtil {
    public static String a() {
        AccountService accountService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(AccountService.class.getName());
        return accountService == null ? null : accountService.getCurrentLoginUserId();
    }
}
