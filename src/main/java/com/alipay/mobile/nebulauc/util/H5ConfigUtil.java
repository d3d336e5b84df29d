package com.alipay.mobile.nebulauc.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Utils;

/**
 * The web kernel set-up's config: switches from the container's config provider (none without
 * one), and the values the set-up keeps for itself between starts in private preferences.
 */
public class H5ConfigUtil {
    private static final String PREFS = "h5_uc_setup";

    private static H5ConfigProvider provider() {
        return H5Utils.getProvider(H5ConfigProvider.class.getName());
    }

    public static String getConfig(String key) {
        H5ConfigProvider provider = provider();
        return provider == null ? null : provider.getConfig(key);
    }

    public static String getConfigForAB(String key, String experimentId) {
        H5ConfigProvider provider = provider();
        return provider == null ? null : provider.getConfigForAB(key, experimentId);
    }

    public static JSONObject getConfigJSONObject(String key) {
        H5ConfigProvider provider = provider();
        return provider == null ? null : provider.getConfigJSONObject(key);
    }

    public static String getStringConfig(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void saveStringConfig(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    private static SharedPreferences prefs() {
        return H5Utils.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
