package com.alipay.mobile.common.logging.api;

import android.os.Build;

/**
 * Device facts the logs carry: the ROM build, brand, display id and fingerprint.
 */
public class DeviceProperty {

    public String getRomVersion() {
        return Build.DISPLAY;
    }

    public String getBrandName() {
        return Build.BRAND;
    }

    public String getDisplayID() {
        return Build.ID;
    }

    public String getFingerPrint() {
        return Build.FINGERPRINT;
    }

    public boolean isHuaweiDevice() {
        return isManufacturer("huawei") || isManufacturer("honor");
    }

    public boolean isXiaomiDevice() {
        return isManufacturer("xiaomi");
    }

    public boolean isVivoDevice() {
        return isManufacturer("vivo");
    }

    public boolean isOppoDevice() {
        return isManufacturer("oppo");
    }

    private static boolean isManufacturer(String name) {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains(name);
    }
}
