package com.alipay.mobile.nebula.util;

import android.content.Context;

/** Stand-in for the H5 container's storage shared between processes (kept in shared preferences). */
public class H5IpcStorageUtil {
    public static String getStringConfig(String key, String defaultValue) {
        Context context = H5Utils.getContext();
        if (context == null) {
            return defaultValue;
        }
        return context.getSharedPreferences("h5_ipc_storage", Context.MODE_MULTI_PROCESS).getString(key, defaultValue);
    }
}
