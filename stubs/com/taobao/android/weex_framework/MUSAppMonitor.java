/* Stand-in for the Weex 2 (MUS) render engine: availability and error reports. There is no upload here; reports go to the log. */
package com.taobao.android.weex_framework;

import com.taobao.android.weex_framework.util.MUSLog;

public class MUSAppMonitor {
    private static void log(String what, MUSMonitorInfo info, String detail) {
        MUSLog.e("[MUSAppMonitor] " + what + " " + (info == null ? "" : info.getBundleUrl()) + " " + detail);
    }

    public static void reportAvailableSuccess(MUSMonitorInfo info) {
    }

    public static void reportAvailableTemplateError(MUSMonitorInfo info, String msg) {
        log("template", info, msg);
    }

    public static void reportAvailableDowngradeUsePreBuild(MUSMonitorInfo info, String msg) {
        log("downgrade", info, msg);
    }

    public static void reportAvailableNativeError(MUSMonitorInfo info, String msg) {
        log("native", info, msg);
    }

    public static void reportRenderError(MUSMonitorInfo info, String code, String msg) {
        log("render " + code, info, msg);
    }

    public static void reportRefreshError(MUSMonitorInfo info, String code, String msg) {
        log("refresh " + code, info, msg);
    }

    public static void reportJSError(MUSMonitorInfo info, String code, String msg) {
        log("js " + code, info, msg);
    }

    public static void reportFatalError(MUSMonitorInfo info, String code, String msg) {
        log("fatal " + code, info, msg);
    }
}
