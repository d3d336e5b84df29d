package com.alipay.mobile.common.info;

import android.content.Context;

/** Stand-in for the mPaaS common library's device info holder. */
public class DeviceInfo {
    private static DeviceInfo instance;
    private final Context context;

    private DeviceInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DeviceInfo createInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    public static DeviceInfo getInstance() {
        return instance;
    }

    public String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public String getmMobileBrand() {
        return android.os.Build.BRAND;
    }

    public String getmMobileModel() {
        return android.os.Build.MODEL;
    }

    /** The device id: the Android id of this device. */
    public String getmDid() {
        return android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }
}
