/*
 * Opens courier feature pages. Two entry points open the kuaidi section through the CourierSDK
 * singleton, each with its own fixed business key, and openTest opens a hard-coded page URL
 * through Phoenix navigation.
 */
package com.milavan.sdk;

import android.app.Activity;

import com.milavan.phoenix.Phoenix;

/**
 * @Description: Feature: 快递
 */
public class KuaidiManager {

    public static void openFushi(Activity activity) {
        CourierSDK.instance().navigateToKuaidi(activity, "kuaidi_home_biz_1");
    }

    public static void openXingjihua(Activity activity) {
        CourierSDK.instance().navigateToKuaidi(activity, "kuaidi_home_biz_2");
    }

    public static void openTest(Activity activity) {

        String url = "http://203.0.113.12:9000/index.html#%E5%AE%B9%E5%99%A8";
        Phoenix.navigation(activity, url).start();
    }

}
