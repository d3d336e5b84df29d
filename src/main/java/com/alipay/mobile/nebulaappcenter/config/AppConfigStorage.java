package com.alipay.mobile.nebulaappcenter.config;

import android.content.Context;

import com.alipay.mobile.nebula.util.H5Utils;

/**
 * Each app's stored config, kept in shared preferences under the app id; removed when the app's
 * package is cleared.
 */
public final class AppConfigStorage {
    private static final AppConfigStorage instance = new AppConfigStorage();

    public static AppConfigStorage getInstance() {
        return instance;
    }

    public void remove(String appId) {
        if (appId != null && H5Utils.getContext() != null) {
            H5Utils.getContext().getSharedPreferences("nebula_app_config", Context.MODE_PRIVATE).edit().remove(appId).apply();
        }
    }
}
