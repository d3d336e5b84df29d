package com.milavan.one.hybrid;

import com.taobao.weex.WXSDKEngine;

/**
 * Starts the Weex engine for the initialisation through the group Weex kit, with the InitConfig
 * that WeexSDKManager.initializeWithAliWeex built.
 */
public class AliWeexHelper {

    public static void initSDKEngine() {
        WeexSDKManager manager = WeexSDKManager.getInstance();
        WXSDKEngine.initialize(manager.getContext(), manager.getInitConfig());
    }
}
