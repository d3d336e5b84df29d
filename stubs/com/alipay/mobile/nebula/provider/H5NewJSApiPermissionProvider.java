package com.alipay.mobile.nebula.provider;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;

/** Stand-in for the H5 container's provider of the server-driven JS API and URL permissions of pages. */
public interface H5NewJSApiPermissionProvider {
    /** Stores the permissions in the server's answer; the dynamic route it names, if any. */
    String handleDynamicRouteByUrl(String result);

    /** The stored dynamic route of the page URL, or null. */
    String getDynamicRouteByUrl(String pageUrl);

    int hasPermissionByUrl(String url, String apiName, H5Page h5Page, JSONObject param);

    /** Whether the stored permissions of the page URL are missing or out of date. */
    boolean ifExpiredByUrl(String pageUrl);

    void onReceiveLogin();

    /** The request that asks the server about the URL. */
    String generateRequestData(String url, Bundle startParams);

    void requestPermissionInfo(String dataStr, PermissionRequestCallback requestCallback);

    interface PermissionRequestCallback {
        void onRequestSuccess(String result);

        void onRequestFail(int status, String error);
    }
}
