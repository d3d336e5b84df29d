/* Stand-in for the Weex 2 (MUS) render engine: process-wide environment. Nothing in this app starts the engine, so sApp stays unset
 * until a host sets it. */
package com.taobao.android.weex_framework;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import java.util.HashMap;
import java.util.Map;

public class MUSEnvironment {
    public static Application sApp;
    private static final Map<String, String> WX_CONFIG = new HashMap<>();

    public static boolean isDebuggable() {
        return sApp != null && (sApp.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isLayoutDirectionRTL() {
        return sApp != null && sApp.getResources().getConfiguration().getLayoutDirection() == android.view.View.LAYOUT_DIRECTION_RTL;
    }

    public static Map<String, String> getWXConfig() {
        return WX_CONFIG;
    }
}
