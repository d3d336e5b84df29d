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

    /** The device id: the Android id of this device. */
    public String getmDid() {
        return android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }
}
