package com.alipay.mobile.nebula.provider;

import android.os.Bundle;

/**
 * Stand-in for the H5 container's provider of server-driven JS API and URL permissions: the RPC
 * request for a URL, its answer's route, and whether the cached permission of a URL expired; only
 * the members its callers use.
 */
public interface H5NewJSApiPermissionProvider {
    String handleDynamicRouteByUrl(String result);

    String getDynamicRouteByUrl(String pageUrl);

    boolean ifExpiredByUrl(String pageUrl);

    String generateRequestData(String url, Bundle startParams);

    /** The answer of a permission request. */
    interface PermissionRequestCallback {
        void onRequestSuccess(String result);

        void onRequestFail(int status, String error);
    }
}
