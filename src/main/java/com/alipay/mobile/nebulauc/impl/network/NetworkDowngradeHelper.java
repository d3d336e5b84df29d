/*
 * Keeps a record of pages whose load failed with selected error codes and answers whether a later
 * URL should be downgraded to the UC path. handleDowngrade writes each failing clean URL with its
 * host both to an in-memory map and to the "h5_NDTU" preferences store. canDowngradeToUc reads its
 * switches from the "h5_canDowngradeToUc" config once, merges the stored entries into the map on
 * first use, then matches the URL by clean URL or by host.
 */
package com.alipay.mobile.nebulauc.impl.network;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class NetworkDowngradeHelper {
    private static String TAG = "NetworkDowngradeHelper";
    /**
     * Keys are clean URLs and values are their hosts; both methods share it, and it is filled from
     * preferences on the first canDowngradeToUc call.
     */
    private static Map<String, String> sNeedDowngradeToUcCleanUrl = new ConcurrentHashMap<String, String>();
    /**
     * Null means the config has not been read yet; it stays null while no config provider is
     * found, so the read is tried again on the next call.
     */
    private static Boolean sDisableDowngradeByHost = null;
    private static Boolean sDisableDowngrade = false;
    private static JSONArray sEnableDownGradeErrorCode = null;
    private static AtomicBoolean sSpHasInit = new AtomicBoolean(false);

    static boolean handleDowngrade(String url, int errCode) {
        // Code 15 always qualifies; other codes count only after canDowngradeToUc has loaded the
        // errorCode list, and they are compared as strings, so 404 matches an entry "404".
        if (errCode == 15 || (sEnableDownGradeErrorCode != null && sEnableDownGradeErrorCode.contains(String.valueOf(errCode)))) {
            H5Log.d(TAG, "handleDowngrade, url: " + url);
            String host = H5UrlHelper.getHost(url);
            String cleanUrl = H5Utils.getCleanUrl(url);
            sNeedDowngradeToUcCleanUrl.put(cleanUrl, host);

            Context appContext = H5Utils.getContext();
            APSharedPreferences sp = SharedPreferencesManager.getInstance(appContext, "h5_NDTU");
            sp.putString(cleanUrl, host);
            sp.apply();
            return true;
        }
        return false;
    }

    static boolean canDowngradeToUc(String url) {
        if (sDisableDowngradeByHost == null) {
            H5ConfigProvider provider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
            if (provider != null) {
                JSONObject jsonObject = provider.getConfigJSONObject("h5_canDowngradeToUc");
                sDisableDowngrade = "YES".equalsIgnoreCase(H5Utils.getString(jsonObject, "disableAll"));
                sDisableDowngradeByHost = "YES".equalsIgnoreCase(H5Utils.getString(jsonObject, "disableHost"));
                sEnableDownGradeErrorCode = H5Utils.getJSONArray(jsonObject, "errorCode", null);
            }
        }
        if (sDisableDowngrade) {
            return false;
        }
        if (!sSpHasInit.get()) {
            APSharedPreferences sp = SharedPreferencesManager.getInstance(H5Utils.getContext(), "h5_NDTU");
            sNeedDowngradeToUcCleanUrl.putAll((Map<? extends String, ? extends String>) (Map) sp.getAll());
            sSpHasInit.set(true);
        }
        String host = H5UrlHelper.getHost(url);
        String cleanUrl = H5Utils.getCleanUrl(url);
        if ((Boolean.TRUE.equals(sDisableDowngradeByHost) || !sNeedDowngradeToUcCleanUrl.containsValue(host)) && !sNeedDowngradeToUcCleanUrl.containsKey(cleanUrl)) {
            return false;
        }
        return true;
    }
}
