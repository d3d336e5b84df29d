/*
 * Static helpers that decide where tiny-app debug messages go and report remote-debug and vConsole
 * state. Most methods branch on whether the page is a NebulaX Page: those pages go to the Ariver
 * RemoteDebugUtils or console proxy, while other pages use the Nebula interceptor manager,
 * TinyAppStorage or shared preferences. sendMsgToRemoteWorkerOrVConsole picks a single target in a
 * fixed priority order. needSendToRemoteDebugOrVConsole tells callers whether any target is active
 * at all. Wherever the branch also checks useAriverDebugPanel, the state is read and written in
 * the same store for a given page.
 */
package com.alipay.mobile.nebulaappproxy.remotedebug;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.console.RVDebugConsoleProxy;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.remotedebug.utils.RemoteDebugUtils;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.dev.H5DevConfig;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulaappproxy.utils.H5TinyAppUtils;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulax.integration.internal.Constant;
import com.alipay.mobile.tinyappcommon.storage.H5SharedPreferenceStorage;
import com.alipay.mobile.tinyappcommon.storage.TinyAppStorage;
import com.alipay.mobile.worker.remotedebug.TinyAppRemoteDebugInterceptor;
import com.alipay.mobile.worker.remotedebug.TinyAppRemoteDebugInterceptorManager;

public class NBRemoteDebugUtils {

    private static final String TAG = NBRemoteDebugUtils.class.getSimpleName();

    // 是否有可用的网络
    public static boolean isNetAvailable(Context context) {
        // The active network is checked first, then Wi-Fi, then mobile. The result stays false
        // unless one of these checks returns true, and any exception is logged and also gives
        // false.
        boolean netstatus = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            }
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                return true;
            }
            NetworkInfo gprs = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifi != null && wifi.isConnectedOrConnecting()) {
                return true;
            }
            if (gprs.isConnectedOrConnecting()) {
                return true;
            }
        } catch (Exception e) {
            H5Log.e(TAG, "isNetAvailable: [ Exception " + e + " ]");
        }
        return netstatus;
    }

    /**
     * The isRemoteX page parameter counts only for debug or inspect versions of an app; for any
     * other page, or for null, the answer is false.
     */
    public static boolean isRemoteDebugX(H5Page h5Page) {
        boolean isRemoteDebugNX = false;
        // 扫码调试||inspect
        if (h5Page != null && (H5TinyAppUtils.isDebugVersion(h5Page) || H5TinyAppUtils.isInspectVersion(h5Page))) {
            isRemoteDebugNX = H5Utils.getBoolean(h5Page.getParams(), "isRemoteX", false);
        }else {
            H5Log.d(TAG, "isRemoteDebugX Page is null or app is not debug version.");
        }
        return isRemoteDebugNX;
    }

    /**
     * All three conditions must hold: the Constant.DEBUG flag, the h5_bug_me_debug_switch config
     * (which defaults to off), and the page being a tiny app.
     */
    public static boolean isTinyAppWithBugmeDebugSwitch(H5Page h5Page) {
        //h5Page为空
        if (h5Page == null) {
            return false;
        }

        //debug模式以及h5_bug_me_debug_switch开关打开以及h5Page是小程序
        return Constant.DEBUG && H5DevConfig.getBooleanConfig("h5_bug_me_debug_switch", false) && h5Page.isTinyApp();
    }

    public static boolean isDebugOrInspect(Bundle params) {
        if (params == null) {
            return false;
        }
        // The scene is read from the launch params, and only the DEBUG and INSPECT scenes count.
        AppInfoScene appInfoScene = AppInfoScene.extractScene(params);
        return appInfoScene == AppInfoScene.DEBUG ||
                appInfoScene == AppInfoScene.INSPECT;
    }

    // 是否连接了远程调试
    public static boolean isRemoteDebugConnected(H5Page h5Page, String appId) {
        // NebulaX pages ask Ariver about the page itself, while other pages are looked up by appId
        // through the Nebula interceptor.
        if (h5Page instanceof Page && h5Page.isNebulaX()) {
            return RemoteDebugUtils.isRemoteDebugConnected((Page)h5Page);
        } else {
            return isRemoteDebugConnected(appId);
        }
    }

    public static boolean isRemoteDebugConnected(String appId) {
        // 扫码调试入口
        if (!TinyAppRemoteDebugInterceptorManager.get().isRemoteDebug()) {
            return false;
        }

        TinyAppRemoteDebugInterceptor tinyAppRemoteDebugInterceptor = TinyAppRemoteDebugInterceptorManager.get()
                .getTinyAppRemoteDebugInterceptor();
        if (tinyAppRemoteDebugInterceptor != null) {
            return tinyAppRemoteDebugInterceptor.isRemoteDebugConnected(appId);
        }
        return false;
    }

    public static void exitRemoteDebug(H5Page h5Page) {
        // The same NebulaX test selects between the Ariver exit and the Nebula interceptor
        // singleton.
        if (h5Page instanceof Page && h5Page.isNebulaX()) {
            exitRemoteDebugNebulaX((Page)h5Page);
        } else {
            exitRemoteDebugNebula();
        }
    }

    private static void exitRemoteDebugNebulaX (Page h5Page) {
        RemoteDebugUtils.exitRemoteDebug(h5Page);
    }

    private static void exitRemoteDebugNebula() {
        TinyAppRemoteDebugInterceptorImpl.getInstance().exitDebugMode();
    }

    // vConsole调试工具是否已打开
    public static boolean isVConsolePanelOpened(H5Page h5Page) {
        boolean vConsolePanelOpened;
        // The Ariver panel is used only for NebulaX pages when useAriverDebugPanel allows it.
        // Otherwise, a debug-panel page kept in TinyAppStorage means the panel is open.
        if (h5Page instanceof Page && h5Page.isNebulaX() && useAriverDebugPanel()) {
            vConsolePanelOpened = RemoteDebugUtils.isDebugPanelExists((Page) h5Page);
        } else {
            vConsolePanelOpened = TinyAppStorage.getInstance().getDebugPanelH5Page() != null;
        }
        return vConsolePanelOpened;
    }

    // 发送信息至远程Worker
    public static void sendMsgToRemoteWorkerNebula(String type, String content) {
        TinyAppRemoteDebugInterceptor tinyAppRemoteDebugInterceptor = TinyAppRemoteDebugInterceptorManager.get()
                .getTinyAppRemoteDebugInterceptor();
        if (tinyAppRemoteDebugInterceptor != null) {
            // The worker receives one string made of type and content joined by a colon; for
            // example, "log" and "hi" are sent as "log:hi".
            tinyAppRemoteDebugInterceptor.sendMessageToRemoteWorker(type + ":" + content);
        }
    }

    //根据bugme调试开关，Nebula || RemoteDebugX || vConsol发送事件日志
    //param:h5Page, appId用于查询 远程连接||vconsol
    //type:发送事件日志标签
    //content:发送事件日志信息
    public static void sendMsgToRemoteWorkerOrVConsole(H5Page h5Page, String appId, String type, String content){
        // A null page sends nothing, even if a remote connection exists.
        if (h5Page == null) {
            return;
        }

        // Exactly one target is chosen, in this order: a direct bridge event for RemoteDebugX or
        // the bugme switch, then the remote worker when connected, and otherwise the vConsole
        // path. The vConsole path itself sends nothing when no panel page exists.
        if (isRemoteDebugX(h5Page) || isTinyAppWithBugmeDebugSwitch(h5Page)) {
            //remoteDebugX||Bugme调试开关打开,直接发送事件至Worker
            H5Log.d(TAG, "RemoteDebugX direct send to worker type:" + type + " msg:" + content);
            JSONObject debugMsg = generateTinyDebugConsoleJSON(type, content);
            H5Bridge bridge = h5Page.getBridge();
            if (bridge != null) {
                bridge.sendToWeb("onTinyDebugConsole", debugMsg, null);
            } else {
                H5Log.d(TAG, "bridge is null not not send tinyDebugConsole.");
            }
        } else if (isRemoteDebugConnected(h5Page, appId)) {
            //远程调试发送事件日志
            sendMsgToRemoteWorker(h5Page, type, content);
        } else {
            //vconsole发送事件日志
            sendMsgToVConsole(h5Page, type, content);
        }
    }

    //发送事件日志至Remote Worker
    private static void sendMsgToRemoteWorker(H5Page h5Page, String type, String content) {
        if (h5Page instanceof Page && h5Page.isNebulaX()) {
            RemoteDebugUtils.sendMessageToRemoteDebugOrVConsole((Page) h5Page, type, content);
        } else {
            sendMsgToRemoteWorkerNebula(type, content);
        }
    }

    //发送事件日志至Worker模板
    private static JSONObject generateTinyDebugConsoleJSON(String type, String content) {
        // For example, type "log" and content "hi" give {"data":{"type":"log","content":"hi"}},
        // the payload of the onTinyDebugConsole event.
        JSONObject dataObj = new JSONObject();
        dataObj.put("type", type);
        dataObj.put("content", content);
        JSONObject debugMsg = new JSONObject();
        debugMsg.put("data", dataObj);
        return debugMsg;
    }

    //直接发送事件至VConsole
    private static void sendMsgToVConsole(H5Page h5Page, String type, String content) {
        if (h5Page instanceof Page && h5Page.isNebulaX() && useAriverDebugPanel()) {
            RemoteDebugUtils.sendMessageToRemoteDebugOrVConsole((Page) h5Page, type, content);
        } else {
            //发送console message信息至 vConsole
            H5Page vConsoleH5Page = TinyAppStorage.getInstance().getDebugPanelH5Page();
            if (vConsoleH5Page != null) {
                JSONObject debugMsg = generateTinyDebugConsoleJSON(type, content);
                vConsoleH5Page.getBridge().sendToWeb("onTinyDebugConsole", debugMsg, null);
            }
        }
    }

    public static boolean isVConsoleVisible(String appId, H5Page h5Page) {
        boolean isVConsoleVisible;
        // Visibility is read from the same store that setVConsoleVisible writes to for the same
        // kind of page, because both methods use the same branch condition.
        if (h5Page instanceof Page && h5Page.isNebulaX() && useAriverDebugPanel()) {
            isVConsoleVisible = RVProxy.get(RVDebugConsoleProxy.class).getToggleButtonVisible(appId);
        } else {
            isVConsoleVisible = H5SharedPreferenceStorage.getInstance().getVConsoleVisible(appId);
        }
        return isVConsoleVisible;
    }

    public static void setVConsoleVisible(String appId, boolean visibility, H5Page h5Page) {
        if (h5Page instanceof Page && h5Page.isNebulaX() && useAriverDebugPanel()) {
            RVProxy.get(RVDebugConsoleProxy.class).setToggleButtonVisible(appId, visibility);
        } else {
            H5SharedPreferenceStorage.getInstance().setVConsoleVisible(appId, visibility);
        }
    }

    // 需要把小程序的消息发送到远程调试或者vconsole
    public static boolean needSendToRemoteDebugOrVConsole(H5Page h5Page, String appId) {
        // The checks short-circuit in this order, so the first true condition stops the
        // evaluation.
        return isRemoteDebugConnected(h5Page, appId) || isVConsolePanelOpened(h5Page) || isRemoteDebugX(h5Page) || isTinyAppWithBugmeDebugSwitch(h5Page);
    }

    public static boolean useAriverDebugPanel() {
        // A missing or empty config counts as "yes", and the match ignores case, so "YES" enables
        // the Ariver panel while "no" or any other value disables it.
        String useAriverConfig = H5Environment.getConfigWithProcessCache("ta_useAriverDebugPanel");
        if (TextUtils.isEmpty(useAriverConfig)) {
            useAriverConfig = "yes";
        }
        return "yes".equalsIgnoreCase(useAriverConfig);
    }
}
