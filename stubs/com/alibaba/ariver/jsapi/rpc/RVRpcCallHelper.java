package com.alibaba.ariver.jsapi.rpc;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.rpc.RVRpcConfig;
import com.alibaba.ariver.kernel.common.rpc.RVRpcProxy;
import com.alibaba.ariver.kernel.common.rpc.RVRpcResponse;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the mini-app kernel's RPC JS API helper: turns a page's RPC parameters into the
 * settings of one call and sends it through the registered RPC proxy.
 */
public class RVRpcCallHelper {
    private static final String TAG = "AriverKernel:RVRpcCallHelper";

    /** Protobuf calls are typed "pb" (or "protobuf"); anything else is JSON. */
    public static boolean isPbFormat(String type) {
        return "pb".equalsIgnoreCase(type) || "protobuf".equalsIgnoreCase(type);
    }

    /** The app key of a gateway; the gateways' keys come from the host's config, none here. */
    public static String getAppKey(String gateway) {
        return null;
    }

    /** Sends the call; null when no RPC proxy is registered. Failures are the proxy's RVRpcException. */
    public static RVRpcResponse rpcCall(boolean openRpc, String operationType, Object requestData, String gateway,
                                        boolean compress, JSONObject headers, String appKey, boolean retryable,
                                        App app, Page page, int timeout, String type, boolean httpGet,
                                        int signType, String region) {
        RVRpcProxy proxy = RVProxy.get(RVRpcProxy.class);
        if (proxy == null) {
            RVLogger.e(TAG, "no rpc proxy for " + operationType);
            return null;
        }
        Map<String, String> requestHeaders = new HashMap<>();
        if (headers != null) {
            for (String key : headers.keySet()) {
                requestHeaders.put(key, String.valueOf(headers.get(key)));
            }
        }
        RVRpcConfig config = new RVRpcConfig();
        config.setGwUrl(gateway);
        config.setCompress(compress);
        config.setRequestHeader(requestHeaders);
        config.setAppKey(appKey);
        config.setAllowRetry(retryable);
        config.setGetMethod(httpGet);
        if (timeout > 0) {
            config.setTimeout((long) timeout);
        }
        if (app != null) {
            config.setAppId(app.getAppId());
        }
        return proxy.sendSimpleRpcJsapi(page, isPbFormat(type), operationType, config, requestData, requestHeaders);
    }
}
