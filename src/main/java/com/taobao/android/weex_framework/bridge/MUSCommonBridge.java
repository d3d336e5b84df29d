/*
 * Static entry points for the JS bridge. They register module method tables and UI node types on
 * demand, log fatal messages, relay devtool traffic, and run HTTP requests whose results go to
 * native together with the caller's task handle. requireModule and requireUINode catch any
 * Exception, record it with the exception monitor and log it, so such exceptions do not reach
 * their caller.
 */
package com.taobao.android.weex_framework.bridge;

import android.text.TextUtils;

import com.taobao.android.weex_framework.MUSDKManager;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.adapter.IMUSHttpAdapter;
import com.taobao.android.weex_framework.common.MUSRequest;
import com.taobao.android.weex_framework.common.MUSResponse;
import com.taobao.android.weex_framework.devtool.MUSDevtoolAgent;
import com.taobao.android.weex_framework.jni.MUSCommonNativeBridge;
import com.taobao.android.weex_framework.module.MUSModuleManager;
import com.taobao.android.weex_framework.monitor.MUSExceptionMonitor;
import com.taobao.android.weex_framework.ui.UINodeRegistry;
import com.taobao.android.weex_framework.util.MUSLog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JS bridging for all common
 */

public class MUSCommonBridge implements Serializable {
    /**
     * A null or empty name is logged and ignored. For a registered module, its method table from
     * MUSModuleManager is sent to native under the original MUSValue.
     */
    public static void requireModule(MUSValue moduleStr) {
        try {
            if (moduleStr == null) {
                MUSLog.w("requireModule", "name is null");
                return;
            }
            String moduleName = moduleStr.getStringValue();
            if(TextUtils.isEmpty(moduleName)){
                MUSLog.w("[MUSCommonBridge] requireModule moduleName is empty");
                return;
            }
            // Unregistered module: if a bridge adapter exists and returns a non-empty method map
            // for the name, that map is registered. Either way the warning is logged and the
            // method returns.
            if (!MUSModuleManager.isModuleAvailable(moduleName)) {
                //lazy loading wx module
                if (MUSDKManager.getInstance().getBridgeAdapter() != null) {
                    String methods = MUSDKManager.getInstance().getBridgeAdapter().moduleMethodMapsWithName(moduleName);
                    if (!TextUtils.isEmpty(methods)) {
                        MUSCommonNativeBridge.registerModule(moduleStr, methods);
                    }
                }
                MUSLog.w("[MUSCommonBridge] requireModule module " + moduleName + " is not registered");
                return;
            }
            String methods = MUSModuleManager.getModuleMethods(moduleName);
            MUSCommonNativeBridge.registerModule(moduleStr, methods);
        } catch (Exception e){
            MUSExceptionMonitor.getInstance().record("MUSCommonBridge.requireModule",e);
            MUSLog.e(e);
        }
    }

    /**
     * Checks that the type name is neither null nor empty, then passes the original MUSValue, not
     * the extracted string, to UINodeRegistry.
     */
    public static void requireUINode(MUSValue typeValue) {
        try {
            if (typeValue == null) {
                MUSLog.w("requireUINode", "type is null");
                return;
            }
            String type = typeValue.getStringValue();
            if (TextUtils.isEmpty(type)) {
                MUSLog.w("[MUSCommonBridge] requireUINode nodeType is empty");
                return;
            }
            UINodeRegistry.requireUINode(typeValue);
        } catch (final Exception e) {
            MUSExceptionMonitor.getInstance().record("MUSCommonBridge.requireUINode",e);
            MUSLog.e(e);
        }
    }

    /**
     * Only logs the message at error level under the FATAL tag.
     */
    public static void reportFatal(String errorMsg) {
        MUSLog.e("FATAL", errorMsg);
    }

    public static boolean isDebuggerConnected() {
        return MUSDevtoolAgent.getInstance().isConnected();
    }

    public static void sendDebugMessage(String method, String params) {
        MUSDevtoolAgent.executeSendMessage(method, params);
    }

    /**
     * Only onHttpFinish acts; the other listener callbacks do nothing. The task handle is passed
     * back unchanged with the result, so native can match the reply to its request.
     */
    public static void sendRequest(String url, Map<String, String> params, final long task) {
        IMUSHttpAdapter.HttpRequestListener httpRequestListener = new IMUSHttpAdapter.HttpRequestListener() {
            @Override
            public void onHttpStart() {

            }

            @Override
            public void onHttpResponseProgress(int p) {

            }

            @Override
            public void onHttpUploadProgress(int uploadProgress) {

            }

            @Override
            public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {

            }

            @Override
            public void onHttpFinish(MUSResponse response) {
                // Keeps only the first value of each header. For example, two Set-Cookie values
                // collapse to the first one. Null value lists are skipped.
                Map<String, String> headers = new HashMap<>();
                if (response != null && response.headers != null) {
                    for (String key : response.headers.keySet()) {
                        List<String> values = response.headers.get(key);
                        if (values != null) {
                            headers.put(key, values.get(0));
                        }
                    }
                }
                // A null response still calls back, with a one-byte placeholder array, status 0
                // and an error message, so native still receives an answer.
                if (response == null) {
                    MUSCommonNativeBridge.callSafeRequestData(new byte[1], 0, "response is null", headers, task);
                    return;
                }
                // The status code arrives as a string. Only exactly 200 clears errorMsg, so a 204
                // keeps whatever error text the adapter set.
                int statusCode = Integer.parseInt(response.statusCode);
                if (statusCode == 200) {
                    response.errorMsg = "";
                }

                // A missing body is replaced by a one-byte array instead of null before it crosses
                // to native.
                MUSCommonNativeBridge.callSafeRequestData(response.originalData == null ? new byte[1] : response.originalData,
                        statusCode, response.errorMsg, headers, task);
            }
        };


        // The debug adapter gets the first chance to handle the URL. Only when it is absent or
        // returns false does the HTTP adapter send a GET.
        if (MUSDKManager.getInstance().getDebugAdapter() == null ||
                !MUSDKManager.getInstance().getDebugAdapter().setCustomRequest(url, params, httpRequestListener)) {
            MUSRequest request = new MUSRequest();
            request.url = url;
            // params must not be null, because it is copied into the request with putAll.
            request.params.putAll(params);
            request.method = "GET";
            MUSDKManager.getInstance().getHttpAdapter().sendRequest(request, httpRequestListener);
        }
    }
}
