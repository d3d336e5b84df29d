package com.alipay.mobile.worker;

import android.webkit.WebSettings;

import com.alipay.mobile.nebula.util.H5Utils;

/** Stand-in for the H5 container's worker manager: the user agent a worker runs with. */
public class WorkerManager {
    /** The platform web view's default user agent, or null when no web view kernel answers. */
    public static String guessUserAgent() {
        try {
            return WebSettings.getDefaultUserAgent(H5Utils.getContext());
        } catch (Throwable t) {
            return null;
        }
    }
}
