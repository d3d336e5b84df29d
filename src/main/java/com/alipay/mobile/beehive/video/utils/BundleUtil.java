package com.alipay.mobile.beehive.video.utils;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.security.AccountService;

import java.util.HashSet;
import java.util.Set;

/**
 * Facts the video module reads from the host: a() is the id of the signed-in user, null when no
 * account service or no user; isBundleLoaded/loadBundle track the bundles this process loaded.
 */
public class BundleUtil {
    private static final Set<String> sLoadedBundles = new HashSet<String>();

    public static String a() {
        AccountService accountService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(AccountService.class.getName());
        return accountService == null ? null : accountService.getCurrentLoginUserId();
    }

    public static boolean isBundleLoaded(Context context, String bundleName) {
        synchronized (sLoadedBundles) {
            return sLoadedBundles.contains(bundleName);
        }
    }

    /** Every bundle's code and resources are packed into this app, so loading only records it. */
    public static void loadBundle(Context context, String bundleName) {
        synchronized (sLoadedBundles) {
            sLoadedBundles.add(bundleName);
        }
    }
}
