/*
 * Abstract surface the host app calls to open SDK pages, taking-order and delivery-map screens and
 * to check login; instance() always hands back the CourierSDK singleton, and IS_WEEX_ENGINE_INIT
 * is a shared flag starting true.
 */
package com.milavan.sdk;

import android.app.Activity;

/**
 * Description :提供给APP使用的回调接口描述
 */

public abstract class CNCourierSDK {
    public static boolean IS_WEEX_ENGINE_INIT = true;

    public CNCourierSDK() {
    }

    /**
     * The app's one SDK object, the CourierSDK singleton.
     */
    public static CNCourierSDK instance() {
        return CourierSDK.instance();
    }

    public abstract void navigateToTakingOrder(Activity activity);

    public abstract void navigateToPage(Activity activity, String url);

    public abstract boolean isLogin();

    public abstract void navigateToDeliveryMap(Activity activity);
}
