package com.alibaba.analytics.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.alibaba.analytics.core.model.LogField;
import com.ta.utdid2.device.UTDevice;

import java.util.HashMap;
import java.util.Map;

/**
 * Device fields of the analytics logs, keyed by log field name: app version, platform and device id.
 */
public class DeviceUtil {
    public static Map<String, String> getDeviceInfo(Context context) {
        Map<String, String> info = new HashMap<>();
        String appVersion = null;
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.d("DeviceUtil", e);
        }
        info.put(LogField.APPVERSION.toString(), appVersion);
        info.put(LogField.OS.toString(), "a");
        info.put(LogField.UTDID.toString(), UTDevice.getUtdid(context));
        return info;
    }
}
