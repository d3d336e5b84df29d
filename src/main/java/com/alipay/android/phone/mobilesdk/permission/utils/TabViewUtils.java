package com.alipay.android.phone.mobilesdk.permission.utils;

/**
 * Names the bundle that carries the permission guide's resources.
 */
public final class TabViewUtils {
    /** The bundle is named after the package of its R class (fatbundle.api.R). */
    private static final String BUNDLE_NAME = "com.alipay.android.phone.mobilesdk.permission.fatbundle.api";

    private TabViewUtils() {
    }

    public static String getBundleName() {
        return BUNDLE_NAME;
    }
}
