// Stand-in for the Weex SDK's global environment (application, debug switches, version names).
package com.taobao.weex;

import android.app.Application;
import android.content.pm.ApplicationInfo;

public class WXEnvironment {
    public static final String WXSDK = "WXSDK";
    public static final String JS = "JS";
    public static String WXSDK_VERSION = "0.0.0";
    public static String JS_LIB_SDK_VERSION = "0.0.0";
    public static boolean sRemoteDebugMode = false;
    public static String sRemoteDebugProxyUrl = "";
    public static boolean sDebugServerConnectable = false;
    static Application sApplication;

    public static Application getApplication() {
        return sApplication;
    }

    public static boolean isApkDebugable() {
        return sApplication != null && (sApplication.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
