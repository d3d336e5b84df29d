// Stand-in for the liveness SDK's build settings: an int from the app's manifest meta-data, or the
// default.
package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ConfigReader {
    public static int getInt(Context context, String key, int defValue) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? defValue : info.metaData.getInt(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }
}
