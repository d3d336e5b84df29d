package com.milavan.wireless.cdss.utils.sys;

import android.content.Context;

/**
 * The installed app's version name ("" when unknown).
 */
public class AppHelper {
    public static String getAppVersion(Context context) {
        if (context == null) {
            return "";
        }
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
