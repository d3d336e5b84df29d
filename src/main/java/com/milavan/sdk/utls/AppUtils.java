package com.milavan.sdk.utls;

import android.content.Context;

/**
 * App facts for the SDK configuration.
 */
public class AppUtils {

    /** The installed app's version name, or "" when it cannot be read. */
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
