/*
 * Opens the SharedPreferences file for a configuration product, always in private mode 0. The file
 * name is spName prefixed with the lowercased product id plus "_", after a trailing "-rc", "-test"
 * or "-dev" is removed, so "Foo-TEST" and "foo" share "foo_"+spName. The bare spName is used when
 * the product id is empty. It is also used when the running package contains ALIPAY_PACKAGE_NAME
 * and the product id contains ALIPAY_PRODUCTID_REF.
 */
package com.alipay.mobile.base.config.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.util.ApplicationInfoProvider;

public class ConfigSpUtils {
    /**
     * These fields are public and not final, so reassigning them changes the matching in every
     * later call.
     */
    public static String ALIPAY_PACKAGE_NAME = "com.eg.android.AlipayGphone";
    public static String ALIPAY_PRODUCTID_REF = "ANDROID-CONTAINER";

    public static SharedPreferences getSharedPreferencesByProductId(Context context, String productId, String spName) {
        String prefix;
        if (context == null) {
            return null;
        }
        if (!TextUtils.isEmpty(productId)) {
            String packageName = ApplicationInfoProvider.getInstance().getPackageName();
            // Both tests are case-insensitive substring checks, so "android-container-dev" in a
            // matching package still gets the unprefixed file.
            if (!TextUtils.isEmpty(packageName) && packageName.toLowerCase().contains(ALIPAY_PACKAGE_NAME.toLowerCase()) && productId.toLowerCase().contains(ALIPAY_PRODUCTID_REF.toLowerCase())) {
                return context.getSharedPreferences(spName, 0);
            }
            prefix = productId.toLowerCase();
            if (!TextUtils.isEmpty(prefix)) {
                // Strip environment suffixes so all variants share one preference file
                if (prefix.endsWith("-rc") || prefix.endsWith("-test") || prefix.endsWith("-dev")) {
                    // Only the last dash segment is cut: "a-b-test" becomes "a-b".
                    prefix = prefix.substring(0, prefix.lastIndexOf("-"));
                }
                prefix = prefix + "_";
            }
        } else {
            prefix = "";
        }
        return context.getSharedPreferences(prefix + spName, 0);
    }

    /**
     * Case-insensitive prefix test that returns false if either argument is empty, e.g.
     * ("ANDROID", "android-container") gives true.
     */
    public static boolean isEqualProductId(String productIdPrefix, String productId) {
        if (TextUtils.isEmpty(productIdPrefix) || TextUtils.isEmpty(productId) || !productId.toLowerCase().startsWith(productIdPrefix.toLowerCase())) {
            return false;
        }
        return true;
    }
}
