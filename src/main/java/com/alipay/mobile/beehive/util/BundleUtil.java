package com.alipay.mobile.beehive.util;

import android.os.Bundle;

/** Fills in a default only where the caller set no value of its own. */
public class BundleUtil {
    public static void setDefaultValueString(Bundle bundle, String key, String value) {
        if (bundle != null && !bundle.containsKey(key)) {
            bundle.putString(key, value);
        }
    }

    public static void setDefaultValueBoolean(Bundle bundle, String key, boolean value) {
        if (bundle != null && !bundle.containsKey(key)) {
            bundle.putBoolean(key, value);
        }
    }
}
