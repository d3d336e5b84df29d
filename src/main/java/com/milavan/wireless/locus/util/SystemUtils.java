/*
 * Reports the device's API level and the app's target SDK level; a null Context gives -1 for the
 * target.
 */
package com.milavan.wireless.locus.util;

import android.content.Context;
import android.os.Build;

public class SystemUtils {
    public static int getBuildSdk() {
        // 获取系统API版本
        return Build.VERSION.SDK_INT;
    }
    public static int getTargetSdk(Context context) {
        // 获取APP的Target版本
        if (context == null) {
            return -1;
        }
        return context.getApplicationInfo().targetSdkVersion;
    }
}
