package com.alipay.mobile.monitor.track.tracker.trace;

import android.net.Uri;

/**
 * Stand-in for the behaviour tracker's record of the last app activation: its id and the source
 * url it came from; the utm is that url's "utm" parameter, or the url itself when it has none.
 */
public class StartupManager {
    private static String startupId;
    private static String startupUrl;

    public static synchronized void updateStartup(String id, String url) {
        startupId = id;
        startupUrl = url;
    }

    public static synchronized String getStartupId() {
        return startupId;
    }

    public static synchronized String getStartupUtm() {
        if (startupUrl == null) {
            return null;
        }
        try {
            String utm = Uri.parse(startupUrl).getQueryParameter("utm");
            return utm != null ? utm : startupUrl;
        } catch (Throwable t) {
            return startupUrl;
        }
    }
}
