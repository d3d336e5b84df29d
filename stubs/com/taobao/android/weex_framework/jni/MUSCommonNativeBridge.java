/* Stand-in for the Weex 2 (MUS) render engine: the process-wide native calls. The native library is not in this build, so
 * loadSo() reports false and the calls that would reach it do nothing. */
package com.taobao.android.weex_framework.jni;

import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.util.MUSLog;

import java.util.Map;

public class MUSCommonNativeBridge {
    public static boolean loadSo() {
        return false;
    }

    public static void registerModule(MUSValue module, String methods) {
        MUSLog.i("[MUSCommonNativeBridge] module " + module + ": " + methods);
    }

    public static void callSafeRequestData(byte[] data, int statusCode, String errorMsg, Map<String, String> headers, Object task) {
    }

    public static void receiveDebugMsg(String method, String params) {
    }

    public static void debugHandleServerMsg(String method, String params) {
    }

    public static void setDetailLogSwitch(boolean on) {
    }

    public static void disconnectToServer() {
    }
}
