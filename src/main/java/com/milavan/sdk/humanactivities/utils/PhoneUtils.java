/*
 * Reads manufacturer and model from Build, trimmed and with null turned into "". This lets
 * isSamsung lowercase the value without a null check.
 */
package com.milavan.sdk.humanactivities.utils;

import android.os.Build;

/**
 * PhoneUtils
 */
public class PhoneUtils {
    // 获取手机厂商
    public static String getManufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.trim();
    }

    // 获取手机型号 (如：Nexus 5)
    public static String getPhoneModel() {
        return Build.MODEL == null ? "" : Build.MODEL.trim();
    }

    // 是否为三星手机
    public static boolean isSamsung() {
        return getManufacturer().toLowerCase().contains("samsung");
    }
}
