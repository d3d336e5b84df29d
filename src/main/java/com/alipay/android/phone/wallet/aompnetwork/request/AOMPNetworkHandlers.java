package com.alipay.android.phone.wallet.aompnetwork.request;

import android.net.Uri;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * Rules the mini-app network requests share.
 */
public class AOMPNetworkHandlers {
    private static final String TAG = "[AOMPNetwork]AOMPNetworkHandlers";

    /** A mini-app may request only https URLs; plain http and other schemes are refused. */
    public static boolean enableHttpRequest(String url, App app) {
        String scheme = url == null ? null : Uri.parse(url).getScheme();
        boolean enable = "https".equalsIgnoreCase(scheme);
        if (!enable) {
            RVLogger.d(TAG, "refused " + url + " of " + (app == null ? null : app.getAppId()));
        }
        return enable;
    }
}
