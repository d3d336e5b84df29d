/*
 * Prefetches one HTTP request and one RPC for a mini app while the app is still loading, and hands
 * the results to a later bridge call. intercept reads the "preloadConfig" array from the app
 * model, sorts its entries into HTTP and RPC lists, and startPrefetch runs prefetchHttp and
 * prefetchRpc as separate tasks on the NETWORK executor. Each worker stores its result, its status
 * and any waiting callback in instance fields. Those fields are shared with the synchronized
 * getBackgroundFetchData under the same monitor. A bridge call either answers at once from the
 * current status, or with wait true while loading parks its callback so the worker pushes the
 * result. onAppDestroy clears the lists, data and statuses.
 */
package com.alipay.android.phone.wallet.aompnetwork.prefetch.extension;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppLoadResult;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.app.AppDestroyPoint;
import com.alibaba.ariver.app.api.point.app.AppLoadInterceptorPoint;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.jsapi.rpc.RVRpcCallHelper;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.bytebuffer.RVByteBufferHelper;
import com.alibaba.ariver.kernel.common.rpc.RVRpcResponse;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.aompnetwork.request.AOMPNetworkHandlers;
import com.alipay.android.phone.wallet.aompnetwork.request.util.AOMPNetworkUtils;
import com.alipay.android.phone.wallet.aompnetwork.request.util.ConfigCenter;
import com.alipay.mobile.common.transport.h5.H5HttpUrlRequest;
import com.alipay.mobile.common.transport.h5.H5HttpUrlResponse;
import com.alipay.mobile.common.transport.h5.H5NetworkManager;
import com.alipay.mobile.common.transport.utils.ZURLEncodedUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.engine.common.utils.UAUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

/**
 * One instance serves one App node: it is an app-load interceptor, an app-destroy listener and a
 * bridge extension, so all prefetch state lives in its fields rather than in static storage.
 */
public class PrefetchExtension implements BridgeExtension, AppLoadInterceptorPoint, AppDestroyPoint, NodeAware<App> {

    /**
     * Set by setNode and read in intercept; being weak, it does not keep the App reachable on its
     * own.
     */
    private WeakReference<App> appRef;

    /**
     * Internal HTTP states. These numbers are not the ones sent to JS: the bridge reply maps EMPTY
     * to 3, LOADING to 1, FINISH to 0 and FAILED to 2.
     */
    private static class HttpPrefetchStatus {
        public static final int ON_EMPTY = 0; // 空
        public static final int ON_LOADING = 1; // 请求中
        public static final int ON_FINISH = 2; // 请求完成
        public static final int ON_FAILED = 3; // 请求失败
    }

    /**
     * Same four values as the HTTP states, tracked separately so the two prefetches can finish or
     * fail independently of each other.
     */
    private static class RPCPrefetchStatus {
        public static final int ON_EMPTY = 0; // 空
        public static final int ON_LOADING = 1; // 请求中
        public static final int ON_FINISH = 2; // 请求完成
        public static final int ON_FAILED = 3; // 请求失败
    }

    /**
     * Filled by intercept from preloadConfig; each worker only reads index 0, so any further
     * entries of the same type are never requested.
     */
    private List<JSONObject> httpRequests = new ArrayList<>();
    private List<JSONObject> rpcRequests = new ArrayList<>();

    /**
     * Result objects, written under the instance lock when a worker finishes and returned as
     * "fetchedData" by getBackgroundFetchData.
     */
    private JSONObject rpcData = null;
    private JSONObject httpData = null;

    /**
     * Start at EMPTY; workers move them to LOADING, then FINISH or FAILED; onAppDestroy puts them
     * back to EMPTY.
     */
    private int rpcStatus = RPCPrefetchStatus.ON_EMPTY;
    private int httpStatus = HttpPrefetchStatus.ON_EMPTY;

    /**
     * Set only by getBackgroundFetchData when wait is true and the request is still loading; a
     * later waiting call overwrites an earlier one, so only the last caller is notified.
     */
    private BridgeCallback rpcCallback = null;
    private BridgeCallback httpCallback = null;

    /**
     * Copies each header name and value into a JSONObject; a null or empty map yields null, so
     * callers end up storing "header" with a null value.
     */
    private JSONObject toJsonHeaders(Map<String, String> headers) {
        if (headers == null || headers.size() == 0) {
            RVLogger.d("[AOMPNetwork]PrefetchExtension", "response headers == null");
            return null;
        }
        JSONObject jsonHeaders = new JSONObject();
        for (String key : headers.keySet()) {
            String value = headers.get(key);
            jsonHeaders.put(key, value);
            RVLogger.d("[AOMPNetwork]PrefetchExtension", "response headers " + key + " " + value);
        }
        return jsonHeaders;
    }

    /**
     * Unwraps a JSON-quoted string: for the characters "a\"b" (wrapped in quotes) the outer quotes
     * are cut and every backslash is removed, giving a"b. Input without both a leading and a
     * trailing quote is returned unchanged.
     */
    private String stripQuotes(String rawData) {
        String data = rawData;
        if (!TextUtils.isEmpty(data) && data.startsWith("\"") && data.endsWith("\"")) {
            data = data.substring(1, data.length() - 1);
            data = data.replaceAll("\\\\", "");
        }
        return data;
    }

    /**
     * Status 2 is the "failed" code seen by JS; with no parked callback nothing is sent and the
     * failure is only visible to a later poll.
     */
    private void sendFailed(BridgeCallback cb, String type) {
        if (cb != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", type);
            jsonObject.put("status", 2);
            jsonObject.put("fetchedData", null);
            cb.sendJSONResponse(jsonObject);
        }
    }

    /**
     * Changing the status and reading the callback in one synchronized block means a concurrent
     * getBackgroundFetchData either sees FAILED and answers itself, or has already parked its
     * callback here. The send then happens after the monitor is released.
     */
    private void failRpc(String type) {
        BridgeCallback cb;
        synchronized (this) {
            rpcStatus = RPCPrefetchStatus.ON_FAILED;
            cb = rpcCallback;
        }
        sendFailed(cb, type);
    }

    /**
     * Same pattern as failRpc, with the reply type fixed to "http".
     */
    private void failHttp() {
        BridgeCallback cb;
        synchronized (this) {
            httpStatus = HttpPrefetchStatus.ON_FAILED;
            cb = httpCallback;
        }
        sendFailed(cb, "http");
    }

    /**
     * The two tasks are submitted independently and may run in parallel; neither waits for the
     * other.
     */
    private void startPrefetch(final App app) {
        if (httpRequests.size() > 0) {
            // 执行http预加载
            ExecutorUtils.execute(ExecutorType.NETWORK, new Runnable() {
                @Override
                public void run() {
                    prefetchHttp(app);
                }
            });
        }

        if (rpcRequests.size() > 0) {
            // 执行rpc预加载
            ExecutorUtils.execute(ExecutorType.NETWORK, new Runnable() {
                @Override
                public void run() {
                    prefetchRpc(app);
                }
            });
        }
    }

    /**
     * 执行RPC请求
     * @param app
     */
    private void prefetchRpc(App app) {
        // Set on the worker thread, so a bridge call arriving before this runs still sees EMPTY
        // and gets status 3.
        rpcStatus = RPCPrefetchStatus.ON_LOADING;
        JSONObject requestContent = rpcRequests.get(0);
        RVLogger.d("[AOMPNetwork]PrefetchExtension", "预加载，rpc请求，数据：" + requestContent);
        // All call options sit under "params"; without it the RPC is marked failed and nothing
        // else happens.
        JSONObject data = JSONUtils.getJSONObject(requestContent, "params", null);

        if (data == null) {
            rpcStatus = RPCPrefetchStatus.ON_FAILED;
            return;
        }

        // Defaults when keys are absent: type "json", compress true, retryable false, timeout 0,
        // getResponse false, region null.
        String operationType = JSONUtils.getString(data, "operationType");
        boolean openRpc = JSONUtils.getBoolean(data, "openRpc", false);
        boolean httpGet = JSONUtils.getBoolean(data, "httpGet", false);
        String type = JSONUtils.getString(data, "type", "json");
        String gateway = JSONUtils.getString(data, "gateway");
        JSONObject headers = JSONUtils.getJSONObject(data, "headers", null);
        boolean compress = JSONUtils.getBoolean(data, "compress", true);
        boolean retryable = JSONUtils.getBoolean(data, "retryable", false);
        int timeout = JSONUtils.getInt(data, "timeout", 0);
        boolean getResponse = JSONUtils.getBoolean(data, "getResponse", false);
        String region = JSONUtils.getString(data, "region", null);
        Object originRequestData = JSONUtils.getValue(data, "requestData", null);
        // A missing payload becomes the empty string, so the getClass call below always has an
        // object.
        if (null == originRequestData) {
            originRequestData = "";
        }
        boolean isBinary = false;
        Class dataClass = null;
        try {
            dataClass = originRequestData.getClass();
            // Binary payloads (byte[]) are remembered because a binary protobuf response is passed
            // on without string unquoting.
            isBinary = byte[].class.isAssignableFrom(dataClass);
        } catch (Throwable ex) {
            RVLogger.e("[AOMPNetwork]PrefetchExtension", ex);
        }

        boolean isPb = RVRpcCallHelper.isPbFormat(type);
        // For non-protobuf types, a JSONArray payload is serialized to a JSON string; other
        // payload types go through unchanged, and any error here replaces the payload with "".
        if (!isPb) {
            //json type
            try {
                if (null == dataClass) {
                    dataClass = originRequestData.getClass();
                }
                if (JSONArray.class.isAssignableFrom(dataClass)) {
                    // convert JSONArray to String
                    originRequestData = ((JSONArray) originRequestData).toJSONString();
                }
            } catch (Throwable e) {
                RVLogger.e("[AOMPNetwork]PrefetchExtension", "预加载请求 parse error: ", e);
                originRequestData = "";
            }

        }

        String appkey = null;
        String gate = gateway;
        // The app key is looked up from the gateway only when a gateway was configured; otherwise
        // null is passed.
        if (!TextUtils.isEmpty(gate)) {
            appkey = RVRpcCallHelper.getAppKey(gate);
        }
        try {
            // Synchronous call on this network thread; every option parsed above is forwarded
            // along with the App.
            RVRpcResponse response = RVRpcCallHelper.rpcCall(openRpc, operationType,
                    originRequestData, gateway, compress, headers, appkey, retryable,
                    app, null, timeout, type, httpGet, -1, region);
            // No response counts as a failure and notifies any waiting callback with status 2.
            if (response == null) {
                failRpc(type);
                return;
            }
            Object result = response.getResponse();
            JSONObject resData = new JSONObject();
            JSONObject responseHeaders;
            // Protobuf results are stored under "resData", unquoted first when they are strings;
            // headers are added only when getResponse is true.
            if (isPb) {
                if (!isBinary) {
                    result = stripQuotes((String) result);
                }
                resData.put("resData", result);
                if (getResponse) {
                    responseHeaders = toJsonHeaders(response.getHeaders());
                    resData.put("header", responseHeaders);
                }
            } else {
                // JSON results: if the string parses as an object and getResponse is false, that
                // object itself becomes the data, e.g. {"a":1}. With getResponse true it becomes
                // {"header":{...},"resData":{"a":1}}.
                JSONObject resJson = JSONUtils.parseObject((String) result);
                if (resJson != null) {
                    if (getResponse) {
                        resData = new JSONObject();
                        responseHeaders = toJsonHeaders(response.getHeaders());
                        resData.put("header", responseHeaders);
                        resData.put("resData", resJson);
                    } else {
                        resData = resJson;
                    }
                } else {
                    // A result that does not parse as a JSON object is unquoted and kept as a
                    // string under "resData".
                    result = stripQuotes((String) result);
                    resData.put("resData", result);
                    if (getResponse) {
                        responseHeaders = toJsonHeaders(response.getHeaders());
                        resData.put("header", responseHeaders);
                    }
                }
            }

            BridgeCallback cb;
            // Data, status and callback are swapped under the lock for the same reason as in
            // failRpc: a waiting caller is either captured here or sees FINISH itself.
            synchronized (this) {
                rpcData = resData;
                RVLogger.d("[AOMPNetwork]PrefetchExtension", "预加载RPC请求完成，请求数据为：" + resData);
                rpcStatus = RPCPrefetchStatus.ON_FINISH;
                cb = rpcCallback;
            }

            // callback
            if (cb != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", type);
                // Status 0 is the "finished" code; fetchedData carries the resData built above.
                jsonObject.put("status", 0);
                jsonObject.put("fetchedData", resData);
                cb.sendJSONResponse(jsonObject);
            }
        } catch (Exception e) {
            // Any exception, including a cast failure when a non-binary result is not a String,
            // ends as a failed RPC.
            failRpc(type);
            RVLogger.d("[AOMPNetwork]PrefetchExtension", "预加载 RPC 请求异常 e = " + e);
        }
    }

    /**
     * 执行http请求
     * @param app
     */
    private void prefetchHttp(App app) {
        // As with RPC, a poll arriving before this line runs still reports EMPTY.
        httpStatus = HttpPrefetchStatus.ON_LOADING;
        JSONObject requestContent = httpRequests.get(0);
        RVLogger.d("[AOMPNetwork]PrefetchExtension", "预加载，http请求，数据：" + requestContent);
        // Missing "params" marks the HTTP prefetch failed without a request.
        JSONObject params = JSONUtils.getJSONObject(requestContent, "params", null);
        if (params == null) {
            httpStatus = HttpPrefetchStatus.ON_FAILED;
            return;
        }

        // Start params are needed only to build a User-Agent when the config supplies none.
        Bundle startParams = app.getStartParams();
        String url = JSONUtils.getString(params, "url");

        // The URL must be non-empty and allowed by AOMPNetworkHandlers.enableHttpRequest for this
        // app; otherwise the prefetch is failed.
        if (TextUtils.isEmpty(url) || !AOMPNetworkHandlers.enableHttpRequest(url, app)) {
            RVLogger.d("[AOMPNetwork]PrefetchExtension", "http 请求校验不通过，不允许使用http");
            httpStatus = HttpPrefetchStatus.ON_FAILED;
            return;
        }

        // Defaults: timeout 30000 ms, method "GET", HTTP/2 off; dataType and responseCharset may
        // stay null.
        JSONObject headers = H5Utils.getJSONObject(params, "headers", null);
        boolean enableHttp2 = JSONUtils.getBoolean(params, "enableHttp2", false);
        int timeout = H5Utils.getInt(params, "timeout", 30000);
        String dataType = JSONUtils.getString(params, "dataType");
        String responseCharset = JSONUtils.getString(params, "responseCharset");
        String method = H5Utils.getString(params, "method", "GET");
        String originData = JSONUtils.getString(params, "data");

        Map<String, String> hs = new HashMap<String, String>();
        boolean containsType = false;
        if (headers != null && !headers.isEmpty()) {
            // Headers are copied as strings; a null value throws, is caught and logged, so only
            // that header is dropped. A Content-Type in any letter case is noted so no default is
            // added.
            for (Iterator<String> keys = headers.keySet().iterator(); keys.hasNext(); ) {
                try {
                    String key = keys.next();
                    String v = headers.get(key).toString();
                    if ("content-type".equalsIgnoreCase(key)) {
                        containsType = true;
                    }
                    hs.put(key, v);
                } catch (Exception e) {
                    RVLogger.e("[AOMPNetwork]PrefetchExtension", e);
                }
            }
        }

        // Always set; an exact "Accept-Charset" key from the config is replaced, falling back to
        // UTF-8 when no responseCharset is given.
        hs.put("Accept-Charset", TextUtils.isEmpty(responseCharset) ? "UTF-8" : responseCharset);

        // Only these two spellings are checked; another casing of User-Agent leads to a second,
        // generated UA header.
        if (!hs.containsKey("User-Agent") && !hs.containsKey("user-agent")) {
            String ua = UAUtil.getUA(H5Utils.getContext(), startParams);
            RVLogger.d("[AOMPNetwork]PrefetchExtension", "get UserAgent，ua = " + ua);
            hs.put("User-Agent", ua);
        }

        // Method names are compared in lower case, so "Post" and "POST" both count as body
        // methods.
        List<String> bodyMethods = Arrays.asList("post", "put");
        List<String> urlMethods = Arrays.asList("delete", "get");

        String contentType = "application/x-www-form-urlencoded";
        byte[] data = null;

        // Without a caller Content-Type, POST/PUT get JSON and GET/DELETE get form encoding; any
        // other method stops the prefetch here.
        if (!containsType) {
            if (bodyMethods.contains(method.toLowerCase())) {
                contentType = "application/json";
                hs.put("Content-Type", "application/json");
            } else if (urlMethods.contains(method.toLowerCase())) {
                contentType = "application/x-www-form-urlencoded";
                hs.put("Content-Type", "application/x-www-form-urlencoded");
            } else {
                RVLogger.d("[AOMPNetwork]PrefetchExtension", "预加载，方法不支持，没有匹配上content-type");
                return;
            }
        } else {
            // When the caller set Content-Type, null is what assembleUrl receives as the content
            // type.
            contentType = null;
        }

        RVLogger.d("[AOMPNetwork]PrefetchExtension", "预加载，content-type = " + contentType);

        // GET and DELETE send the data as a query string appended after "?"; an empty assembled
        // string leaves the URL unchanged and the body stays null.
        if (urlMethods.contains(method.toLowerCase())) {
            String encodeData = AOMPNetworkUtils.assembleUrl(originData, contentType);
            H5Log.d("[AOMPNetwork]PrefetchExtension", "预加载 参数拼接 method=" + method + "，contentType=" + contentType + "，data=" + encodeData);
            if (!TextUtils.isEmpty(encodeData)) {
                url += "?" + encodeData;
            }
        } else if (bodyMethods.contains(method.toLowerCase())) {
            // POST and PUT send the assembled data as a UTF-8 body; empty data means no body.
            if (!TextUtils.isEmpty(originData)) {
                String encodeData = AOMPNetworkUtils.assembleUrl(originData, contentType);
                try {
                    data = encodeData.getBytes("UTF-8");
                } catch (Exception exception) {
                    RVLogger.e("[AOMPNetwork]PrefetchExtension", exception);
                }
            }
        } else {
            RVLogger.d("[AOMPNetwork]PrefetchExtension", "预加载方法不支持 method = " + method);
            return;
        }

        // 构建请求
        RVLogger.d("[AOMPNetwork]PrefetchExtension", "数据处理完成，请求数据data = " + originData + "，请求头headers = " + hs);
        H5HttpUrlRequest httpUrlRequest = new H5HttpUrlRequest(url);
        httpUrlRequest.setRequestMethod(method);

        // Every header value is URL-encoded before being added, including the generated User-Agent
        // and Accept-Charset.
        for (String key : hs.keySet()) {
            String value = hs.get(key);
            value = ZURLEncodedUtil.urlEncode(value);
            httpUrlRequest.addHeader(key, value);
            RVLogger.d("[AOMPNetwork]PrefetchExtension", "预加载 request headers " + key + " " + value);
        }

        // 标记为小程序的 HTTP 请求
        httpUrlRequest.addTags("h5_app_type", "mini_app");
        // Null for GET/DELETE or empty POST/PUT data.
        httpUrlRequest.setReqData(data);
        httpUrlRequest.setAsyncMonitorLog(true);
        if (enableHttp2) {
            httpUrlRequest.setUseSystemH2(true);
        }

        H5NetworkManager h5NetworkManager = new H5NetworkManager(H5Utils.getContext());
        H5HttpUrlResponse h5Res = null;
        // A custom timeout bounds the wait, capped at 60000 ms: 5000 waits 5 s, 90000 waits 60 s.
        // A timeout of 0, a negative one or exactly 30000 waits on the future without a limit.
        if (timeout > 0 && timeout != 30000) {
            int waitTimeout = timeout > 60000 ? 60000 : timeout; // 超时上限 60000ms
            Future<?> h5ResFuture = h5NetworkManager.enqueue(httpUrlRequest);
            try {
                RVLogger.d("[AOMPNetwork]PrefetchExtension", "timeout " + timeout);
                h5Res = (H5HttpUrlResponse) h5ResFuture.get(waitTimeout, TimeUnit.MILLISECONDS);
            } catch (Throwable throwable) {
                // Timeout or any other failure of get cancels the request and leaves h5Res null,
                // which fails the prefetch below.
                httpUrlRequest.cancel("TimeoutException");
                RVLogger.d("[AOMPNetwork]PrefetchExtension", "预加载 网络请求超时");
            }
        } else {
            Future<?> h5ResFuture = h5NetworkManager.enqueue(httpUrlRequest);
            try {
                h5Res = (H5HttpUrlResponse) h5ResFuture.get();
            } catch (Throwable throwable) {
                RVLogger.d("[AOMPNetwork]PrefetchExtension", "预加载 网络请求异常");
            }
        }

        // 请求完成，处理返回
        JSONObject response = new JSONObject();
        // Configuration switch: when on, a charset from the response Content-Type is honoured and
        // UTF-8 is used instead of the platform default.
        final boolean enable = ConfigCenter.enableRequestCharsetHandle();
        boolean isGzip = false;
        String charsetBuf = null;

        // Multi-valued headers collapse to the last value per name in the result map; a gzip
        // Content-Encoding value switches on decompression.
        if (h5Res != null && h5Res.getHeader() != null) {
            Map<String, List<String>> mulHeaderMap = h5Res.getHeader().toMultimap();
            for (String headerName : mulHeaderMap.keySet()) {
                List<String> mulHeaderValues = mulHeaderMap.get(headerName);
                boolean isEncoding = "Content-Encoding".equalsIgnoreCase(headerName);
                for (String headerValue : mulHeaderValues) {
                    H5Log.d("[AOMPNetwork]PrefetchExtension", "handleResponse headers " + headerName + " " + headerValue);
                    if (isEncoding && "gzip".equalsIgnoreCase(headerValue)) {
                        isGzip = true;
                    }
                    response.put(headerName, headerValue);
                    if (enable && !TextUtils.isEmpty(headerValue) &&
                            "Content-Type".equalsIgnoreCase(headerName) && headerValue.toLowerCase().contains("charset")) {
                        charsetBuf = AOMPNetworkUtils.getCharsetString(headerValue);
                    }
                }
            }
        }

        // Checked after header parsing, which already skipped null responses; a missing response
        // notifies any waiter with status 2.
        if (h5Res == null) {
            failHttp();
            return;
        }

        InputStream inputStream = h5Res.getInputStream();

        GZIPInputStream gzipInputStream = null;
        if (isGzip) {
            // If the gzip header cannot be read, the code falls back to the raw stream instead of
            // failing.
            try {
                gzipInputStream = new GZIPInputStream(inputStream);
            } catch (IOException e) {
                RVLogger.d("[AOMPNetwork]PrefetchExtension", "预加载，GZIP解析失败，e = " + e);
            }
        }

        InputStream is = gzipInputStream == null ? inputStream : gzipInputStream;

        int respCode = h5Res.getCode();

        // The whole body is read into memory before any conversion.
        byte[] res = H5Utils.readBytes(is);

        Object dataObj;
        // "base64" yields a no-wrap Base64 string and "arraybuffer" a wrapped byte buffer. Every
        // other dataType decodes text with responseCharset first, then the header charset, then
        // UTF-8 when the switch is on, else the platform default.
        if ("base64".equals(dataType)) {
            dataObj = Base64.encodeToString(res, Base64.NO_WRAP);
        } else if ("arraybuffer".equals(dataType)) {
            dataObj = RVByteBufferHelper.wrap(res, res.length);
        } else {
            try {
                String body;
                //if page charst param specifed.
                if (!TextUtils.isEmpty(responseCharset)) {
                    body = new String(res, responseCharset);
                } else if (!TextUtils.isEmpty(charsetBuf)) {
                    body = new String(res, charsetBuf);
                } else if (enable) {
                    body = new String(res, "UTF-8");
                } else {
                    body = new String(res);
                }
                // An empty or "json" dataType parses the text as JSON; other types keep the raw
                // string. An unknown charset or a parse error fails the prefetch.
                if ("json".equalsIgnoreCase(dataType) || TextUtils.isEmpty(dataType)) {
                    dataObj = JSON.parse(body);
                } else {
                    dataObj = body;
                }
            } catch (Exception e) {
                failHttp();
                RVLogger.d("[AOMPNetwork]PrefetchExtension", "预加载，返回数据conetnt，解析失败，e = " + e);
                return;
            }
        }

        // The HTTP code is stored as-is, so a 404 response still ends as FINISH with status 404
        // inside the data; "error" is always 0 here.
        if (dataObj != null) {

            JSONObject resData = new JSONObject();
            resData.put("data", dataObj);
            resData.put("status", respCode);
            resData.put("headers", response);
            resData.put("error", 0);
            BridgeCallback cb;
            // Publishing under the lock pairs with getBackgroundFetchData, so a waiting caller
            // cannot miss the result.
            synchronized (this) {
                httpData = resData;
                httpStatus = HttpPrefetchStatus.ON_FINISH;
                cb = httpCallback;
            }

            // callback
            if (cb != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", "http");
                jsonObject.put("status", 0);
                jsonObject.put("fetchedData", httpData);
                cb.sendJSONResponse(jsonObject);
            }
        }
    }

    /**
     * Bridge action that JS calls to collect prefetched data. Being synchronized, it shares the
     * monitor with the workers' publish and fail blocks. It needs "type" to be "http" or "rpc";
     * anything else is an invalid-param reply.
     */
    @ActionFilter
    public synchronized void getBackgroundFetchData(@BindingApiContext ApiContext apiContext,
                                       @BindingRequest JSONObject param,
                                       @BindingCallback BridgeCallback callback,
                                       // App 节点
                                       @BindingNode(App.class) App app,
                                       // Page 节点
                                       @BindingNode(Page.class) Page page) {
        // params
        String type = JSONUtils.getString(param, "type");
        if (TextUtils.isEmpty(type)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        boolean wait = JSONUtils.getBoolean(param, "wait", false);
        if ("http".equals(type)) {
            // Only a wait request made while loading is parked; in every other state, wait or not,
            // the reply is sent at once.
            if (wait && httpStatus == HttpPrefetchStatus.ON_LOADING) {
                // 缓存 callback
                httpCallback = callback;
            } else {
                // 直接回调
                if (httpStatus == HttpPrefetchStatus.ON_EMPTY) {
                    // Never started or already destroyed: status 3 with no data.
                    jsonObject.put("type", type);
                    jsonObject.put("status", 3);
                    jsonObject.put("fetchedData", null);
                } else if (httpStatus == HttpPrefetchStatus.ON_LOADING) {
                    jsonObject.put("type", type);
                    jsonObject.put("status", 1);
                    jsonObject.put("fetchedData", null);
                } else if (httpStatus == HttpPrefetchStatus.ON_FINISH) {
                    jsonObject.put("type", type);
                    jsonObject.put("status", 0);
                    jsonObject.put("fetchedData", httpData);
                } else if (httpStatus == HttpPrefetchStatus.ON_FAILED) {
                    jsonObject.put("type", type);
                    jsonObject.put("status", 2);
                    jsonObject.put("fetchedData", null);
                }
                callback.sendJSONResponse(jsonObject);
            }
        } else if ("rpc".equals(type)) {
            // Same handling as HTTP, reading the RPC status, data and callback fields instead.
            if (wait && rpcStatus == RPCPrefetchStatus.ON_LOADING) {
                // 缓存 callback
                rpcCallback = callback;
            } else {
                // 直接回调
                if (rpcStatus == RPCPrefetchStatus.ON_EMPTY) {
                    jsonObject.put("type", type);
                    jsonObject.put("status", 3);
                    jsonObject.put("fetchedData", null);
                } else if (rpcStatus == RPCPrefetchStatus.ON_LOADING) {
                    jsonObject.put("type", type);
                    jsonObject.put("status", 1);
                    jsonObject.put("fetchedData", null);
                } else if (rpcStatus == RPCPrefetchStatus.ON_FINISH) {
                    jsonObject.put("type", type);
                    jsonObject.put("status", 0);
                    jsonObject.put("fetchedData", rpcData);
                } else if (rpcStatus == RPCPrefetchStatus.ON_FAILED) {
                    jsonObject.put("type", type);
                    jsonObject.put("status", 2);
                    jsonObject.put("fetchedData", null);
                }
                callback.sendJSONResponse(jsonObject);
            }
        } else {
            // A type other than "http" or "rpc" is rejected like a missing one.
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
        }
    }

    @Override
    public Permission permit() {
        return null;
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    /**
     * Declares the App node type, so setNode receives the owning App.
     */
    @Override
    public Class<App> getNodeType() {
        return App.class;
    }

    @Override
    public void setNode(WeakReference<App> node) {
        // Must run before intercept, which dereferences appRef without a null check on the
        // reference itself.
        appRef = node;
    }

    /**
     * 应用加载前拦截，读取预加载配置并启动预加载
     */
    @Override
    public void intercept(String appId, Bundle extData, Bundle exitInfo, AppLoadResult result) {
        // The appId argument is not used; the id comes from the App node, and prefetch runs only
        // when ConfigCenter enables it for that id.
        App app = appRef.get();
        if (app != null && ConfigCenter.enablePrefetch(app.getAppId())) {
            RVLogger.d("[AOMPNetwork]PrefetchExtension", "预加载开启，appid = " + app.getAppId());
            AppModel appModel = app.getData(AppModel.class);
            if (appModel != null) {
                // preloadConfig lives in the app model's extend infos; a missing or empty array
                // means no prefetch is started.
                JSONArray preloadConfig = JSONUtils.getJSONArray(appModel.getExtendInfos(), "preloadConfig", null);
                RVLogger.d("[AOMPNetwork]PrefetchExtension", "预加载配置：" + preloadConfig);
                if (preloadConfig != null && preloadConfig.size() > 0) {
                    // Entries are routed by their "type"; entries with any other or no type are
                    // ignored. The lists are appended to, not replaced.
                    for (int i = 0; i < preloadConfig.size(); i++) {
                        JSONObject object = preloadConfig.getJSONObject(i);
                        String type = JSONUtils.getString(object, "type");
                        if (TextUtils.equals(type, "http")) {
                            httpRequests.add(object);
                        } else if (TextUtils.equals(type, "rpc")) {
                            rpcRequests.add(object);
                        }
                    }

                    // Started once per intercept call, after both lists are filled.
                    startPrefetch(app);
                }
            }
        }
    }

    @Override
    public void onAppDestroy(App app) {
        // Resets state without taking the lock; afterwards a poll reports status 3 until a new
        // intercept runs.
        RVLogger.d("[AOMPNetwork]PrefetchExtension", "小程序退出，销毁预拉取的数据");
        httpRequests.clear();
        rpcRequests.clear();
        httpData = null;
        rpcData = null;
        rpcStatus = RPCPrefetchStatus.ON_EMPTY;
        httpStatus = HttpPrefetchStatus.ON_EMPTY;
    }
}
