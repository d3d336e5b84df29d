/*
 * Detects devices that screen adaptation skips: foldables, by matching Build brand, model and
 * device against hard-coded values for two brands, and tablets, by the configuration's screen-size
 * class.
 */
package com.alipay.mobile.antui.screenadpt;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.mobile.antui.utils.AuiLogger;

import java.util.ArrayList;
import java.util.List;

public class AUDevicesUtils {


    private final static String       TAG = "AUDevicesUtils";
    /** 可折叠屏品牌 */
    private static final String       SAMSUNG_BRAND      = "samsung";
    private static final String       HUAWEI_BRAND       = "HUAWEI";
    private static final String       HUAWEI_FOLD_MODELS = "TAH-N29m";
    /** 华为可折叠屏device列表 */
    private static final List<String> HUAWEI_FOLD_DEVICES = new ArrayList();
    static {
        HUAWEI_FOLD_DEVICES.add("unknownRLI");
        HUAWEI_FOLD_DEVICES.add("HWTAH");
        HUAWEI_FOLD_DEVICES.add("MRX-AL09");
        HUAWEI_FOLD_DEVICES.add("HWMRX");
        HUAWEI_FOLD_DEVICES.add("TAH-AN00m");
        HUAWEI_FOLD_DEVICES.add("HWTAH-C");
        HUAWEI_FOLD_DEVICES.add("RHA-AN00m");
        HUAWEI_FOLD_DEVICES.add("unknowRHA");
    }

    /**
     * 可折叠屏机型判断(现在只判断三星和华为)
     */
    public static final boolean isFoldDevice() {
        if (SAMSUNG_BRAND.equalsIgnoreCase(Build.BRAND) && TextUtils.equals("SM-F9000", Build.MODEL)) {
            return true;
        } else if (HUAWEI_BRAND.equalsIgnoreCase(Build.BRAND)) {
            // Brand comparison ignores case. For the second brand, a listed device matches, as
            // does a model found anywhere inside the model constant, so a substring of it also
            // counts.
            if (HUAWEI_FOLD_DEVICES.contains(Build.DEVICE) || HUAWEI_FOLD_MODELS.indexOf(Build.MODEL) >= 0) {
                AuiLogger.info(TAG, "is HUAWEI Fold devices");
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否为平板
     */
    public static final boolean isPad(Resources rs) {

        int flags = rs.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Size classes are ordered, so large and xlarge screens count as tablets, while small,
        // normal and undefined do not.
        if (flags >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            return true;
        }

        return false;
    }
}
