/*
 * Holds the flag that decides whether the debugger installs its own routing. When the flag is
 * true, init registers RouterModule with Weex as CNNavigator.
 */
package com.milavan.lego.debugger;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

public class LegoXDebugger {
    /**
     * Set this before calling init and before DebugPanelActivity is created.
     */
    public static boolean isNeedInitRouter;

    public static boolean isNeedInitRouter() {
        return isNeedInitRouter;
    }

    public static void init(){
        try {
            if (isNeedInitRouter) {
                // 使用本地 node 路由
                WXSDKEngine.registerModule("CNNavigator", RouterModule.class);
            }
        } catch (WXException e) {
            e.printStackTrace();
        }
    }
}
