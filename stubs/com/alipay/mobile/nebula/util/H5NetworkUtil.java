package com.alipay.mobile.nebula.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Stand-in for the H5 container's network helper: the current network as "WIFI", "MOBILE" or "NONE". */
public class H5NetworkUtil {
    private static final H5NetworkUtil INSTANCE = new H5NetworkUtil();

    public static H5NetworkUtil getInstance() {
        return INSTANCE;
    }

    public String getNetworkString() {
        Context context = H5Utils.getContext();
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    /** The gateway URL the app is set to (its "mobilegw.url" meta-data). */
    public static String getGWFURL(Context context) {
        return com.alipay.mobile.common.transport.utils.ReadSettingServerUrl.getInstance().getGWFURL(context);
    }
}
