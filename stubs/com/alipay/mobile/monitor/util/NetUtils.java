package com.alipay.mobile.monitor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/** Stand-in for the monitor's network helper: the type of the active connection. */
public final class NetUtils {
    private NetUtils() {
    }

    /** "WIFI", "MOBILE" and the like, or "NONE" without a connection. */
    public static String getNetworkTypeOptimized() {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        ConnectivityManager manager = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getTypeName() : "NONE";
    }
}
