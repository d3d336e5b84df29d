/*
 * Runs HTTP requests for mini-app and H5 pages through a JS bridge and returns the result as JSON
 * through a BridgeCallback. request checks the parameters, lets TinyAppRequestPoint extensions
 * take the call over, stores a RequestTask under the caller's requestTaskId and runs
 * executeRequest on the "RPC" executor. executeRequest builds the header map (content type,
 * routing, su584, referer, cookie, user agent). It then either hands the call to
 * delegateToSecurityCloud or sends it itself through H5NetworkManager, decodes the body and
 * reports to the callback, remote debug and HttpRequestResponseHandlePoint. operateRequestTask can
 * abort a task only while its map entry exists and before its body has been read. Instances share
 * the static capture-pattern cache, and each instance keeps its own task map and ldcGroup field.
 */
package com.alipay.android.phone.wallet.aompnetwork.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ParseException;
import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingId;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.engine.api.point.network.HttpRequestResponseHandlePoint;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.extension.resolver.ResultResolver;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.bytebuffer.RVByteBufferHelper;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.aompnetwork.request.intercepter.TinyAppRequestPoint;
import com.alipay.android.phone.wallet.aompnetwork.request.util.AOMPNetworkUtils;
import com.alipay.android.phone.wallet.aompnetwork.request.util.ConfigCenter;
import com.alipay.mfrontgw.biz.gateway.model.MiniappHttpProxyResponsePB;
import com.alipay.mfrontgw.biz.gateway.model.ProxyRequest;
import com.alipay.mobile.common.transport.h5.H5HttpUrlRequest;
import com.alipay.mobile.common.transport.h5.H5HttpUrlResponse;
import com.alipay.mobile.common.transport.h5.H5NetworkManager;
import com.alipay.mobile.common.transport.http.HttpException;
import com.alipay.mobile.common.transport.utils.ZURLEncodedUtil;
import com.alipay.mobile.h5container.api.H5PageData;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.provider.H5LogProvider;
import com.alipay.mobile.nebula.provider.H5LoginProvider;
import com.alipay.mobile.nebula.util.H5CookieUtil;
import com.alipay.mobile.nebula.util.H5DomainUtil;
import com.alipay.mobile.nebula.util.H5HttpUtils;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5PatternHelper;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulaappproxy.remotedebug.NBRemoteDebugUtils;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulacore.util.TinyAppParamUtils;
import com.alipay.mobile.nebula.wallet.H5WalletWrapper;
import com.alipay.mobile.nebulax.engine.common.utils.UAUtil;
import com.alipay.mobile.nebulax.integration.base.api.INebulaPage;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * One instance serves every bridge call bound to it, so requestTasks and ldcGroup are shared by
 * all requests it runs at the same time on the executor threads.
 */
public class TinyAppRequestExtension implements BridgeExtension {
    public static final String TAG = "TinyAppRequestExtension";
    public static final int DEFAULT_TIMEOUT = 30000;
    /**
     * Filled once per process from the "h5_openCaptureUrls" config by shouldCaptureUrl and never
     * reloaded. A missing config becomes an empty array, which turns capture off for every URL.
     */
    private static JSONArray openCaptureUrls;
    private AndroidHttpClient httpClient;
    private boolean finalized = false;
    /**
     * Written by shouldUseLdcRequest when the config is enabled, and read right after that call in
     * executeRequest to fill the x-user-group header.
     */
    private String ldcGroup = "";
    /**
     * Maps the caller-supplied requestTaskId to its task from registration in request until the
     * worker's finally block removes it. operateRequestTask can only reach a task inside that
     * window.
     */
    private ConcurrentHashMap<Integer, RequestTask> requestTasks = new ConcurrentHashMap<>();

    /**
     * Sends a minimal failure payload with only "error" and "errorMessage" keys and no signature.
     * For example, sendFailed(12, "boom", cb) delivers {"error":12,"errorMessage":"boom"}. The
     * callback must not be null.
     */
    static void sendFailed(int error, String errorMessage, BridgeCallback callback) {
        JSONObject respData = new JSONObject();
        respData.put("error", (Object)error);
        respData.put("errorMessage", (Object)errorMessage);
        callback.sendJSONResponse(respData);
    }

    @ActionFilter
    public void request(@BindingApiContext final ApiContext apiContext, @BindingRequest final JSONObject param, @BindingCallback final BridgeCallback callback, @BindingNode(App.class) final App app, @BindingNode(Page.class) final Page page, @BindingId final String pluginId) {
        RVLogger.d(TAG, "request run in TinyAppRequestExtension");
        // Collects the vote of every TinyAppRequestPoint extension on this app node. The resolver
        // returns true if any extension returns true, and also returns true when the result list
        // is null. The created proxy's shouldInterceptRequest receives the callback, so an
        // intercepting extension owns the reply.
        final Boolean shouldinterrept = ExtensionPoint.as(TinyAppRequestPoint.class).node(app).resolve((ResultResolver)new ResultResolver() {
            public Object resolve(List extensionResults) {
                if (extensionResults == null) {
                    return Boolean.valueOf(true);
                }
                int i = 0;
                while (i < extensionResults.size()) {
                    if ((Boolean)extensionResults.get(i)) {
                        return true;
                    }
                    i++;
                }
                return false;
            }
        }).create().shouldInterceptRequest(app, param, callback);
        H5Log.d(TAG, "shouldInterceptRequest" + shouldinterrept);
        // When intercepted, this method returns without registering a task and without sending
        // anything itself.
        if (shouldinterrept) {
            return;
        }
        // A missing or empty url is rejected with error 2 before any task is created, so no map
        // entry has to be cleaned up.
        final String url = JSONUtils.getString(param, "url");
        if (TextUtils.isEmpty(url)) {
            JSONObject respData = new JSONObject();
            respData.put("error", (Object)Integer.valueOf(2));
            respData.put("errorMessage", (Object)"invalid parameter!");
            respData.put("signature", (Object)"N28002003");
            callback.sendJSONResponse(respData);
            return;
        }
        // -1 is the default for a missing id, so an absent requestTaskId and an explicit -1 are
        // rejected the same way, with the same signature as the duplicate case below.
        final int requestTaskId = JSONUtils.getInt(param, "requestTaskId", -1);
        if (requestTaskId == -1) {
            JSONObject respData = new JSONObject();
            respData.put("error", (Object)Integer.valueOf(2));
            respData.put("errorMessage", (Object)"invalid parameter!");
            respData.put("signature", (Object)"N28002004");
            callback.sendJSONResponse(respData);
            return;
        }
        // An id that is still in flight is refused, so two tasks can never share one map entry.
        // Once the earlier task's finally block removes it, the same id is accepted again.
        if (this.requestTasks.containsKey(requestTaskId)) {
            JSONObject respData = new JSONObject();
            respData.put("error", (Object)Integer.valueOf(2));
            respData.put("errorMessage", (Object)"invalid parameter!");
            respData.put("signature", (Object)"N28002004");
            callback.sendJSONResponse(respData);
            return;
        }
        // The task is registered before the work is queued, so operateRequestTask can find it as
        // soon as this method returns, even if the worker has not started yet.
        final RequestTask task = new RequestTask(requestTaskId);
        this.requestTasks.put(requestTaskId, task);
        // The network call blocks until the response arrives or times out, so it runs on the
        // shared "RPC" executor instead of the bridge thread.
        H5Utils.getExecutor("RPC").execute(new Runnable() {
            public void run() {
                try {
                    TinyAppRequestExtension.this.executeRequest(apiContext, app, page, param, task, url, callback);
                }
                catch (Throwable e) {
                    H5Log.e(TinyAppRequestExtension.TAG, e);
                    TinyAppRequestExtension.sendFailed(12, e.getMessage(), callback);
                }
                finally {
                    // Runs on success, failure and early return alike. After this point an abort
                    // for the same id gets INVALID_PARAM, because the lookup in operateRequestTask
                    // finds nothing.
                    TinyAppRequestExtension.this.requestTasks.remove(Integer.valueOf(task.id));
                    RVLogger.d(TinyAppRequestExtension.TAG, "request run in TinyAppRequestExtension");
                }
            }
        });
    }
    @ActionFilter
    public void operateRequestTask(@BindingApiContext ApiContext apiContext, @BindingRequest final JSONObject param, @BindingCallback final BridgeCallback callback) {
        // Uses the same -1 default as request, so an operation without a requestTaskId is answered
        // with INVALID_PARAM at once.
        final int requestTaskId = H5Utils.getInt(param, "requestTaskId", -1);
        if (requestTaskId == -1) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        // Only tasks still present in requestTasks can be operated on. Finished or unknown ids
        // fall into the INVALID_PARAM branch.
        final RequestTask task = this.requestTasks.get(requestTaskId);
        if (task == null) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        // The abort work runs on the same "RPC" executor as the requests. Any Throwable is
        // reported as error 12 with its message.
        H5Utils.getExecutor("RPC").execute(new Runnable() {
            public void run() {
                try {
                    TinyAppRequestExtension.this.abortRequestTask(param, callback, task);
                }
                catch (Throwable e) {
                    H5Log.e(TinyAppRequestExtension.TAG, e);
                    JSONObject respData = new JSONObject();
                    respData.put("error", (Object)12);
                    respData.put("errorMessage", (Object)e.getMessage());
                    callback.sendJSONResponse(respData);
                }
            }
        });
    }
    /**
     * Handles only operationType "abort". A null op or an empty operationType is answered with
     * INVALID_PARAM. The abort cancels whichever request handles the task holds and then marks it
     * aborted.
     */
    private void abortRequestTask(final JSONObject op, final BridgeCallback callback, final RequestTask task) {
        if (op != null) {
            String operationType = H5Utils.getString(op, "operationType");
            if (!TextUtils.isEmpty((CharSequence)operationType)) {
                if (TextUtils.equals((CharSequence)operationType, (CharSequence)"abort")) {
                    try {
                        // A second abort, or an abort after canAbort was cleared (set false once
                        // the response body has been read in executeRequest), is answered with
                        // UNKNOWN_ERROR.
                        if (task.abort.get() || !task.canAbort.get()) {
                            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
                            return;
                        }
                        // Both handles are optional. requestProxy is set in executeRequest just
                        // before the request is queued, so an abort that arrives earlier cancels
                        // nothing here and is caught by the abort flag check instead.
                        if (task.request != null) {
                            task.request.abort();
                        }
                        if (task.requestProxy != null) {
                            task.requestProxy.cancel("abort");
                        }
                        // The flag is set after cancelling, and SUCCESS goes to the abort caller,
                        // not to the callback of the request being aborted.
                        task.abort.set(true);
                        callback.sendBridgeResponse(BridgeResponse.SUCCESS);
                        return;
                    }
                    catch (Exception e) {
                        H5Log.e(TAG, "exception detail", e);
                        sendFailed(12, e.getMessage(), callback);
                        H5LogUtil.logNebulaTech(H5LogData.seedId(TAG).param4().add("executeException", (Object)e));
                        return;
                    }
                }
                return;
            }
        }
        callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
    }
    /**
     * Returns true only when "h5_ldcLevelConfig" exists, its "enableHttpRequest" is true and the
     * URL host matches a regex in "domainList". For example, with
     * {"enableHttpRequest":true,"domainList":["^api\\..*"],"group":"g1"}, host "api.x.com" returns
     * true and stores "g1" in ldcGroup.
     */
    private boolean shouldUseLdcRequest(final String url) {
        JSONObject configData = H5Environment.getConfigJSONObject("h5_ldcLevelConfig");
        Uri uri = H5UrlHelper.parseUrl(url);
        boolean inConfig = false;
        if (uri == null || configData == null) {
            return false;
        }
        final boolean enable = H5Utils.getBoolean(configData, "enableHttpRequest", false);
        if (!enable) {
            return false;
        }
        final JSONArray filterDomains = H5Utils.getJSONArray(configData, "domainList", null);
        inConfig = this.runRegexFilter(uri.getHost(), filterDomains);
        // The group is stored whenever the feature is enabled, even when the host does not match.
        // The caller only reads it after a true result.
        this.ldcGroup = H5Utils.getString(configData, "group", "");
        return inConfig;
    }
    /**
     * Returns true on the first pattern that matches the target and skips empty patterns. A null
     * or empty list always gives false.
     */
    private boolean runRegexFilter(final String target, final JSONArray filters) {
        boolean matched = false;
        if (filters == null) {
            return false;
        }
        if (filters.isEmpty()) {
            return false;
        }
        String regex;
        for (int i = 0; i < filters.size(); ++i) {
            regex = filters.getString(i);
            if (!TextUtils.isEmpty((CharSequence)regex)) {
                if (H5PatternHelper.matchRegex(regex, target)) {
                    matched = true;
                    break;
                }
            }
        }
        return matched;
    }
    /**
     * Decides in this order. In debug builds the local switch can turn it off. For an INebulaPage,
     * H5Utils decides, and a false there ends the check. Then the app id is looked up in the
     * "h5HttpRequestUseSpdyOnAppId" list, and finally the URL in "h5HttpRequestUseSpdyOnUrl". A
     * page that is not an INebulaPage starts from true.
     */
    private boolean shouldUseSpdy(final String appId, final String url, final Page page) {
        boolean res = true;
        if (H5Utils.isDebug()) {
            if (this.isSpdyDisabledByScan()) {
                return false;
            }
        }
        if (page instanceof INebulaPage) {
            res = H5Utils.httpRequestShouldUseSpdy(appId, (INebulaPage)page, url);
        }
        if (!res) {
            return res;
        }
        H5ConfigProvider configProvider = (H5ConfigProvider)Nebula.getProviderManager().getProvider(H5ConfigProvider.class.getName());
        if (configProvider != null) {
            String disableSpdyForTinyAppStr = configProvider.getConfigWithProcessCache("h5HttpRequestUseSpdyOnAppId");
            if (!TextUtils.isEmpty((CharSequence)disableSpdyForTinyAppStr)) {
                JSONArray disableSpdyForTinyApp = H5Utils.parseArray(disableSpdyForTinyAppStr);
                // An app id listed in the parsed JSON array turns the feature off even when the
                // page-level check allowed it.
                if (disableSpdyForTinyApp != null && disableSpdyForTinyApp.contains((Object)appId)) {
                    return false;
                }
            }
            String disableSpdyForHostStr = configProvider.getConfigWithProcessCache("h5HttpRequestUseSpdyOnUrl");
            if (!TextUtils.isEmpty((CharSequence)disableSpdyForHostStr)) {
                // When the URL config is set, the result becomes its negation. A URL whose domain
                // matches the config gives false, and any other URL gives true.
                return !H5DomainUtil.isSomeDomainInternal(url, disableSpdyForHostStr);
            }
        }
        return res;
    }
    /**
     * Rewrites only "arraybuffer", and only for an INebulaPage with params and a non-empty app id.
     * It becomes "base64" unless the page has isV8Worker "true", and a connected remote debug
     * session forces "base64" in any case. For example, "arraybuffer" on a page without isV8Worker
     * returns "base64". Any other type is returned unchanged.
     */
    private String resolveResponseType(String responseType, Page page, String tinyAppId) {
        if (page instanceof INebulaPage && ((INebulaPage)page).getParams() != null && !TextUtils.isEmpty((CharSequence)tinyAppId) && "arraybuffer".equals(responseType)) {
            if (!"true".equals(H5Utils.getString(((INebulaPage)page).getParams(), "isV8Worker"))) {
                responseType = "base64";
            }
            if (NBRemoteDebugUtils.isRemoteDebugConnected((INebulaPage)page, tinyAppId)) {
                responseType = "base64";
            }
        }
        return responseType;
    }
    /**
     * Runs on an executor thread. It turns the bridge parameters into a header map and body,
     * applies header defaults and extra headers, and returns early on bad input or abort. Then it
     * either delegates the call or sends it through H5NetworkManager, decodes the response and
     * sends exactly one JSON reply on the paths that reach the callback.
     */
    private void executeRequest(ApiContext apiContext, App app, final Page page, JSONObject param, RequestTask task, String url, final BridgeCallback callback) {
        final String method = H5Utils.getString(param, "method", "GET");
        final JSONArray headerArrayObj = H5Utils.getJSONArray(param, "headers", null);
        final JSONObject headerObj = H5Utils.getJSONObject(param, "headers", null);
        boolean base64Str = false;
        String data = "";
        // A byte[] payload is turned into a String using the platform default charset. The
        // base64Str flag that records this is passed to delegateToSecurityCloud as isArrayBuffer,
        // which refuses such payloads.
        Object dataObject = param.get("data");
        if (dataObject instanceof byte[]) {
            base64Str = true;
            data = new String((byte[])dataObject);
        } else if (dataObject instanceof String) {
            data = (String)dataObject;
        }
        // A missing or negative timeout becomes the 30000 ms default. Zero is kept as it is and
        // later takes the untimed wait branch.
        int timeout = H5Utils.getInt(param, "timeout", -1);
        final boolean enableHttp2 = JSONUtils.getBoolean(param, "enableHttp2", false);
        if (timeout < 0) {
            timeout = 30000;
        }
        final String responseType = JSONUtils.getString(param, "responseType");
        String responseCharset = JSONUtils.getString(param, "responseCharset");
        // Defaults to true, in which case GET and DELETE data is not added to the URL by this
        // method.
        boolean hasAssembleParams = JSONUtils.getBoolean(param, "hasAssembleParams", true);
        RVLogger.d(TAG, "responseType :" + responseType);
        boolean hasContentType = false;
        final Map<String, String> headers = new HashMap<String, String>();
        try {
            // Headers may come as an array of objects or as one object; only the form that the
            // "headers" value actually has is read. Keys are copied as written, and hasContentType
            // records a content type key in any letter case.
            if (null != headerArrayObj && !headerArrayObj.isEmpty()) {
                final Iterator<Object> it = headerArrayObj.iterator();
                while (it.hasNext()) {
                    JSONObject headerItem = (JSONObject)it.next();
                    for (Map.Entry<String, Object> e : headerItem.entrySet()) {
                        try {
                            if ("content-type".equalsIgnoreCase(e.getKey())) {
                                hasContentType = true;
                            }
                            // In the array form a non-string value throws ClassCastException, and
                            // only that entry is skipped. The object form below instead converts
                            // values with toString.
                            headers.put(e.getKey(), (String)e.getValue());
                        }
                        catch (ClassCastException e1) {
                            RVLogger.e(TinyAppRequestExtension.TAG, "exception detail", e1);
                        }
                    }
                }
            }
            if (null != headerObj && !headerObj.isEmpty()) {
                for (final String key : headerObj.keySet()) {
                    try {
                        String v = headerObj.get(key).toString();
                        if ("content-type".equalsIgnoreCase(key)) {
                            hasContentType = true;
                        }
                        headers.put(key, v);
                    }
                    catch (Exception e) {
                        H5Log.e(TAG, (Throwable)e);
                    }
                }
            }
        }
        catch (Exception ex) {
            H5Log.e(TAG, (Throwable)ex);
        }
        // The caller's responseCharset, or UTF-8 when empty, is always sent as Accept-Charset and
        // replaces a caller header with that exact key.
        String charset = TextUtils.isEmpty((CharSequence)responseCharset) ? "UTF-8" : responseCharset;
        headers.put("Accept-Charset", charset);
        if (Arrays.asList(new String[] { "get", "delete" }).contains(method.toLowerCase()) && !hasAssembleParams && data != null) {
            final String contentType = headers.get("content-type");
            final String urlParams = AOMPNetworkUtils.assembleUrl(data, contentType);
            H5Log.d(TAG, "reqest \u53c2\u6570\u62fc\u63a5 method=" + method + "\uff0ccontentType=" + contentType + "\uff0cdata=" + urlParams);
            if (!TextUtils.isEmpty((CharSequence)urlParams)) {
                url = url + "?" + urlParams;
            }
        }
        // Only POST and PUT get a body, encoded as UTF-8. For any other method bytes stays null
        // and no request data is sent.
        final List<String> needContentType = Arrays.asList(new String[] { "post", "put" });
        byte[] bytes = null;
        if (needContentType.contains(method.toLowerCase())) {
            if (data != null) {
                try {
                    bytes = data.getBytes("UTF-8");
                }
                catch (Exception e2) {
                    H5Log.e(TAG, (Throwable)e2);
                }
            }
            // This default applies only when the parameters have no "headers" key at all. Callers
            // that pass headers are handled by the content-type check further down.
            if (!param.containsKey("headers")) {
                headers.put("Content-Type", "application/x-www-form-urlencoded");
            }
        }
        // The scheme check runs after query assembly. Anything not starting with "http", which
        // also lets "https" through, is rejected before any header work that reads cookies or the
        // user agent.
        if (!url.startsWith("http")) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        // Adds the routing headers only for hosts that shouldUseLdcRequest accepts, and each
        // header only when its value is non-empty.
        if (this.shouldUseLdcRequest(url)) {
            if (!TextUtils.isEmpty((CharSequence)H5Utils.getLdcLevel())) {
                headers.put("x-ldcid-level", H5Utils.getLdcLevel());
            }
            if (!TextUtils.isEmpty((CharSequence)this.ldcGroup)) {
                headers.put("x-user-group", this.ldcGroup);
            }
        }
        // When "h5_httpRequestHeader_caseInsensitive" is "no", only the exact key "Content-Type"
        // counts as present. For example, a caller's "content-type" then gets a second
        // "Content-Type: application/x-www-form-urlencoded" next to it. Otherwise a content type
        // in any letter case prevents the default.
        if (this.isCaseInsensitiveHeaderDisabled()) {
            if (needContentType.contains(method.toLowerCase()) && !headers.containsKey("Content-Type")) {
                headers.put("Content-Type", "application/x-www-form-urlencoded");
            }
        }
        else if (needContentType.contains(method.toLowerCase()) && !hasContentType) {
            headers.put("Content-Type", "application/x-www-form-urlencoded");
        }
        Bundle startParams = app.getStartParams();
        final String tinyAppId = TinyAppParamUtils.getAppId(startParams);
        // Computed once and reused for the su584 headers, for the delegate call and for the user
        // id header. The link type choice below runs shouldUseSpdy again.
        final boolean useSu584 = this.shouldUseSpdy(tinyAppId, url, page);
        // Each su584 header comes from the app start params and is added only when non-empty,
        // except su584appid, which is always added, and the page header, which holds the page URL.
        if (useSu584) {
            headers.put("su584appid", tinyAppId);
            String su584PublicId = H5Utils.getString(startParams, "publicId");
            if (!TextUtils.isEmpty((CharSequence)su584PublicId)) {
                headers.put("su584publicid", su584PublicId);
            }
            String su584AppVersion = H5Utils.getString(startParams, "appVersion");
            if (!TextUtils.isEmpty((CharSequence)su584AppVersion)) {
                headers.put("su584appversion", su584AppVersion);
            }
            String su584TinyAppVersion = H5Utils.getString(startParams, "package_nick");
            if (!TextUtils.isEmpty((CharSequence)su584TinyAppVersion)) {
                headers.put("su584tinyappversion", su584TinyAppVersion);
            }
            String su584BizScenario = H5Utils.getString(startParams, "bizScenario");
            if (!TextUtils.isEmpty((CharSequence)su584BizScenario)) {
                headers.put("su584bizscenario", su584BizScenario);
            }
            if (page instanceof INebulaPage) {
                headers.put("su584appletpage", ((INebulaPage)page).getUrl());
            }
            else {
                headers.put("su584appletpage", null);
            }
        }
        // Passes the start param release_type through as x-release-type when present.
        String releaseType = H5Utils.getString(startParams, "release_type");
        if (!TextUtils.isEmpty((CharSequence)releaseType)) {
            headers.put("x-release-type", releaseType);
        }
        // An "arraybuffer" response type is refused for apps that are not mini apps, before any
        // cookie lookup or network use, with errorCode and error 31.
        final boolean isTinyApp = H5Utils.getBoolean(app.getStartParams(), "isTinyApp", false);
        if (!isTinyApp && TextUtils.equals((CharSequence)responseType, (CharSequence)"arraybuffer")) {
            JSONObject respData = new JSONObject();
            respData.put("errorCode", (Object)Integer.valueOf(31));
            respData.put("errorMessage", (Object)"h5\u4e0d\u652f\u6301arraybuffer");
            respData.put("signature", (Object)"N28031001");
            callback.sendJSONResponse(respData);
            return;
        }
        // Mini apps get their referer from addTinyappRefererToRequest when ConfigCenter enables
        // the app-based variant, and otherwise from the page-based helper, which needs an
        // INebulaPage. Other apps get the page URL only when no lowercase "referer" key was
        // supplied.
        if (isTinyApp) {
            if (ConfigCenter.enableAddRefererWithApp()) {
                RVLogger.d(TAG, "addTinyappRefererToRequest use app");
                addTinyappRefererToRequest(page, headers, app);
            }
            else if (page instanceof INebulaPage) {
                RVLogger.d(TAG, "addTinyappRefererToRequest use page");
                H5HttpUtils.addTinyappRefererToRequest((INebulaPage)page, headers);
            }
        }
        else if (!headers.containsKey("referer") && page instanceof INebulaPage) {
            headers.put("referer", ((INebulaPage)page).getUrl());
        }
        RVLogger.d(TAG, "request \u83b7\u53d6\u7684referer = " + headers.get("referer"));
        // The cookie lookup is timed only for logging. A found cookie replaces any caller header
        // with the exact key "Cookie".
        final long startTime = System.currentTimeMillis();
        Bundle mStartParams = app.getStartParams();
        final String cookie = H5CookieUtil.getCookie(mStartParams, url);
        if (!TextUtils.isEmpty((CharSequence)cookie)) {
            headers.put("Cookie", cookie);
        }
        final long endTime = System.currentTimeMillis();
        RVLogger.d(TAG, "getCookie cost " + (endTime - startTime) + "\uff0ccookie length = " + (cookie == null ? 0 : cookie.length()));
        try {
            // A user agent is added only when neither "User-Agent" nor "user-agent" was supplied.
            // It comes from the page's WebView settings, or from UAUtil for pages that are not an
            // INebulaPage. A failure here is logged and the request continues without a user
            // agent.
            if (!headers.containsKey("User-Agent") && !headers.containsKey("user-agent")) {
                String ua = "";
                if (page instanceof INebulaPage) {
                    if (((INebulaPage)page).getWebView() != null && ((INebulaPage)page).getWebView().getSettings() != null) {
                        ua = ((INebulaPage)page).getWebView().getSettings().getUserAgentString();
                    }
                }
                else {
                    ua = UAUtil.getUA(H5Utils.getContext(), startParams);
                }
                RVLogger.d(TAG, "get UserAgent\uff0cua = " + ua);
                headers.put("User-Agent", ua);
            }
        }
        catch (Exception e3) {
            RVLogger.w(TAG, "request set header failed", e3);
        }
        // This is the last abort check before the call is made. An abort during header building
        // ends the request without a reply on this callback, because abortRequestTask has already
        // answered its own caller.
        if (task.abort.get()) {
            return;
        }
        // Returns true when the delegate path has taken the request and done its own reply. False
        // means the request continues through H5NetworkManager below.
        if (this.delegateToSecurityCloud(page instanceof INebulaPage ? (INebulaPage)page : null, tinyAppId, headers, method, url, data, timeout, useSu584, responseCharset, responseType, isTinyApp, callback, apiContext, app, page, base64Str)) {
            return;
        }
        final String requestUrl = url;
        try {
            H5Log.d(TAG, "check point 1, ready to execute");
            final H5HttpUrlRequest requestCapture = new H5HttpUrlRequest(requestUrl);
            requestCapture.setRequestMethod(method);
            for (final String k : headers.keySet()) {
                // Every header value goes through ZURLEncodedUtil.urlEncode before it is added,
                // while keys are sent unchanged. The debug mirror below therefore shows the
                // encoded values.
                String encodedValue = ZURLEncodedUtil.urlEncode(headers.get(k));
                requestCapture.addHeader(k, encodedValue);
                H5Log.d(TAG, "request headers " + k + " " + encodedValue);
            }
            requestCapture.addTags("h5_app_type", "mini_app");
            requestCapture.setReqData(bytes);
            requestCapture.setAsyncMonitorLog(true);
            requestCapture.setCapture(this.shouldCaptureUrl(requestUrl));
            // Exposing the request here lets abortRequestTask cancel it from another thread while
            // the wait below is in progress.
            task.requestProxy = requestCapture;
            // su584 requests also carry the logged-in user id when a login provider returns a
            // non-empty one, plus the fixed su584channelapplet flag.
            if (useSu584) {
                H5LoginProvider user = (H5LoginProvider)H5Utils.getProvider(H5LoginProvider.class.getName());
                String userId = "";
                if (user != null) {
                    userId = user.getUserId();
                }
                if (!TextUtils.isEmpty((CharSequence)userId)) {
                    requestCapture.addHeader("su584userid", userId);
                }
                requestCapture.addHeader("su584channelapplet", "Y");
            }
            // linkType 1 needs both the app id in "h5_httpRequest_useAlipayNetAppList" and a fresh
            // shouldUseSpdy result; otherwise linkType is 2.
            if (this.isUseAlipayNet(tinyAppId) && this.shouldUseSpdy(tinyAppId, requestUrl, page)) {
                H5Log.d(TAG, "linkType SPDY_LINK: " + requestUrl);
                requestCapture.linkType = 1;
            }
            else {
                H5Log.d(TAG, "linkType HTTP_LINK: " + requestUrl);
                requestCapture.linkType = 2;
            }
            // The same id tags the request and the response messages sent to remote debug, so the
            // debugger can pair them.
            final String uuid = UUID.randomUUID().toString();
            // The request is mirrored on the "IO" executor so that debugging never delays the
            // network call. The body is decoded as UTF-8 and is sent only when non-empty.
            if (page instanceof INebulaPage && NBRemoteDebugUtils.needSendToRemoteDebugOrVConsole((INebulaPage)page, tinyAppId)) {
                H5Utils.getExecutor("IO").execute(new Runnable(){

                    public void run() {
                        JSONObject headerMap = new JSONObject();
                        if (requestCapture.getHeaders() != null) {
                            for (Header header : requestCapture.getHeaders()) {
                                headerMap.put(header.getName(), (Object)header.getValue());
                            }
                        }
                        JSONObject param = new JSONObject();
                        param.put("headers", (Object)headerMap);
                        param.put("method", (Object)method);
                        param.put("url", (Object)requestUrl);
                        param.put("requestId", (Object)uuid);
                        if (requestCapture.getReqData() != null && requestCapture.getReqData().length > 0) {
                            try {
                                param.put("postBody", (Object)new String(requestCapture.getReqData(), "UTF-8"));
                            }
                            catch (UnsupportedEncodingException e) {
                                H5Log.w(TinyAppRequestExtension.TAG, "utf-8 not support");
                            }
                        }
                        NBRemoteDebugUtils.sendMsgToRemoteWorkerOrVConsole((INebulaPage)page, tinyAppId, "tinyAppRemoteDebug_network_request", param.toJSONString());
                    }
                });
            }
            final long requestStartTime = System.currentTimeMillis();
            H5NetworkManager networkManager = new H5NetworkManager(H5Utils.getContext());
            if (enableHttp2) {
                requestCapture.setUseSystemH2(true);
            }
            H5HttpUrlResponse response;
            // A timeout of 0 or exactly 30000 waits without a limit on the future. Any other value
            // is capped at 60000 and used as the wait limit. For example, 90000 waits 60000 ms and
            // 5000 waits 5000 ms. Any failure of the timed wait cancels the request and replies
            // error 13 on TimeoutException and error 12 otherwise.
            if (timeout <= 0 || timeout == 30000) {
                response = networkManager.enqueue(requestCapture).get();
            }
            else {
                Future future = networkManager.enqueue(requestCapture);
                try {
                    H5Log.d(TAG, "timeout " + timeout);
                    // custom timeouts are capped at 60 seconds
                    if (timeout > 60000) {
                        timeout = 60000;
                    }
                    response = (H5HttpUrlResponse)future.get((long)timeout, TimeUnit.MILLISECONDS);
                }
                catch (Throwable e2) {
                    requestCapture.cancel("TimeoutException");
                    if (e2 instanceof TimeoutException) {
                        if (callback != null) {
                            JSONObject errData = new JSONObject();
                            errData.put("status", (Object)13);
                            errData.put("errorMessage", (Object)"\u8bf7\u6c42\u8d85\u65f6\u5f02\u5e38");
                            errData.put("headers", (Object)new JSONObject());
                            errData.put("error", (Object)13);
                            errData.put("signature", (Object)"N28013001");
                            callback.sendJSONResponse(errData);
                        }
                    }
                    else if (callback != null) {
                        JSONObject errData = new JSONObject();
                        errData.put("errorMessage", (Object)"\u7f51\u7edc\u8fde\u63a5\u9519\u8bef");
                        errData.put("headers", (Object)new JSONObject());
                        errData.put("error", (Object)12);
                        errData.put("signature", (Object)"N28012999");
                        callback.sendJSONResponse(errData);
                    }
                    return;
                }
            }
            H5Log.d(TAG, "httpRequest timeCost h5HttpUrlRequest " + (System.currentTimeMillis() - requestStartTime) + " " + requestUrl);
            final JSONObject responseHeader = new JSONObject();
            // The config flag controls both reading the charset from the Content-Type header and
            // the UTF-8 fallback when decoding the body.
            boolean needHandleCharset = ConfigCenter.enableRequestCharsetHandle();
            boolean isGzip = false;
            String ecoEnv = null;
            String charsetFromHeaders = null;
            if (response != null && response.getHeader() != null) {
                StatusLine statusLine = response.getStatusLine();
                int statusCode = statusLine != null ? statusLine.getStatusCode() : 0;
                // A 301 or 302 is followed only when ConfigCenter enables it. The followed
                // response replaces the original, and its failures are reported with the same
                // timeout and network error payloads as above.
                if ((statusCode == 301 || statusCode == 302) && ConfigCenter.enableRequestRedirect()) {
                    try {
                        response = AOMPNetworkHandlers.handleRedirectRequest(response, requestCapture, timeout);
                    }
                    catch (Exception e2) {
                        if (e2 instanceof TimeoutException) {
                            if (callback != null) {
                                JSONObject errData = new JSONObject();
                                errData.put("status", (Object)13);
                                errData.put("errorMessage", (Object)"\u8bf7\u6c42\u8d85\u65f6\u5f02\u5e38");
                                errData.put("headers", (Object)new JSONObject());
                                errData.put("error", (Object)13);
                                errData.put("signature", (Object)"N28013001");
                                callback.sendJSONResponse(errData);
                            }
                        }
                        else if (callback != null) {
                            JSONObject errData = new JSONObject();
                            errData.put("errorMessage", (Object)"\u7f51\u7edc\u8fde\u63a5\u9519\u8bef");
                            errData.put("headers", (Object)new JSONObject());
                            errData.put("error", (Object)12);
                            errData.put("signature", (Object)"N28012999");
                            callback.sendJSONResponse(errData);
                        }
                        return;
                    }
                }
                // Every response header value is copied into responseHeader. A repeated header
                // keeps only its last value, because put replaces the previous one. The same pass
                // detects gzip, takes the charset from Content-Type, keeps the eco env value and
                // stores each Set-Cookie value against the request URL.
                Map<String, List<String>> resHeads = response.getHeader().toMultimap();
                for (Map.Entry<String, List<String>> entry : resHeads.entrySet()) {
                    String header = entry.getKey();
                    List<String> values = entry.getValue();
                    boolean isContentEncodingheader = "Content-Encoding".equalsIgnoreCase(header);
                    for (String value : values) {
                        H5Log.d(TAG, "handleResponse headers " + header + " " + value);
                        if (isContentEncodingheader && "gzip".equalsIgnoreCase(value)) {
                            isGzip = true;
                        }
                        responseHeader.put(header, (Object)value);
                        if (!TextUtils.isEmpty((CharSequence)value) && needHandleCharset && "Content-Type".equalsIgnoreCase(header) && value.toLowerCase().contains("charset")) {
                            charsetFromHeaders = AOMPNetworkUtils.getCharsetString(value);
                        }
                        if ("alipay-eco-env".equalsIgnoreCase(header) && !TextUtils.isEmpty((CharSequence)value)) {
                            ecoEnv = value;
                        }
                        try {
                            if (header.equalsIgnoreCase("set-cookie")) {
                                long setCookieStartTime = System.currentTimeMillis();
                                H5CookieUtil.setCookie(app.getStartParams(), requestUrl, value);
                                long setCookieEndTime = System.currentTimeMillis();
                                H5Log.d(TAG, "httpRequest timeCost setCookie " + (setCookieEndTime - setCookieStartTime) + " " + requestUrl);
                                H5LogProvider perfPrintProvider = (H5LogProvider)H5Utils.getProvider(H5LogProvider.class.getName());
                                if (page instanceof INebulaPage) {
                                    ((INebulaPage)page).getPageData().appendJsApiPerExtra("^setCookie=" + (setCookieEndTime - setCookieStartTime));
                                }
                            }
                        }
                        catch (Throwable e) {
                            H5Log.e(TAG, "exception detail", e);
                        }
                    }
                }
            }
            // When Content-Encoding says gzip, the body is decompressed here before it is read.
            InputStream inputStream = response.getInputStream();
            GZIPInputStream gzipStream = null;
            if (isGzip) {
                gzipStream = new GZIPInputStream(inputStream);
            }
            InputStream bodyStream = gzipStream != null ? gzipStream : inputStream;
            final int code = response.getCode();
            final byte[] responseBytes = H5Utils.readBytes(bodyStream);
            // Once the whole body has been read, later abort calls are refused with UNKNOWN_ERROR.
            task.canAbort.set(false);
            // The body format is chosen in this order: base64, then a ByteBuffer for mini apps
            // asking for arraybuffer, then the caller's responseCharset, then the header charset,
            // then UTF-8 if the config enables it, then the platform default charset.
            String realResponseType = this.resolveResponseType(responseType, page, tinyAppId);
            Object responseData;
            if ("base64".equals((Object)realResponseType)) {
                responseData = Base64.encodeToString(responseBytes, Base64.NO_WRAP);
            } else if (isTinyApp && "arraybuffer".equals((Object)realResponseType)) {
                responseData = RVByteBufferHelper.wrap(responseBytes, responseBytes.length);
            } else if (!TextUtils.isEmpty((CharSequence)responseCharset)) {
                responseData = new String(responseBytes, responseCharset);
            } else if (!TextUtils.isEmpty((CharSequence)charsetFromHeaders)) {
                responseData = new String(responseBytes, charsetFromHeaders);
            } else if (needHandleCharset) {
                responseData = new String(responseBytes, "UTF-8");
            } else {
                responseData = new String(responseBytes);
            }
            // The response is mirrored to remote debug on the "IO" executor. The body is cut to at
            // most 1048576 bytes (1 MiB) and decoded with the default charset, so a 3 MB response
            // sends only its first 1048576 bytes.
            if (page instanceof INebulaPage && NBRemoteDebugUtils.needSendToRemoteDebugOrVConsole((INebulaPage)page, tinyAppId)) {
                final String status = response.getStatusLine().toString();
                H5Utils.getExecutor("IO").execute(new Runnable(){

                    public void run() {
                        JSONObject params = new JSONObject();
                        params.put("headers", (Object)responseHeader);
                        params.put("url", (Object)requestUrl);
                        params.put("status", (Object)code);
                        params.put("statusText", (Object)status);
                        params.put("requestId", (Object)uuid);
                        int respLen = responseBytes.length > 1048576 ? 1048576 : responseBytes.length;
                        params.put("body", (Object)new String(responseBytes, 0, respLen));
                        NBRemoteDebugUtils.sendMsgToRemoteWorkerOrVConsole((INebulaPage)page, tinyAppId, "tinyAppRemoteDebug_network_response", params.toJSONString());
                    }
                });
            }
            // A successful exchange always reports error 0, whatever the HTTP status, and passes
            // the status code on in "status".
            JSONObject respData = new JSONObject();
            respData.put("data", responseData);
            respData.put("status", (Object)code);
            respData.put("headers", (Object)responseHeader);
            respData.put("error", (Object)0);
            if (callback != null) {
                callback.sendJSONResponse(respData);
            }
            // Handlers receive text: a ByteBuffer body is decoded again from the raw bytes, while
            // a base64 body is passed on as its encoded string.
            String htmlSource = null;
            if (responseData instanceof ByteBuffer) {
                htmlSource = new String(responseBytes);
            } else if (responseData instanceof String) {
                htmlSource = (String)responseData;
            }
            // The eco env header value is saved in the page data, and response handlers are
            // notified only after the callback has been answered.
            if (page instanceof INebulaPage) {
                if (!TextUtils.isEmpty((CharSequence)ecoEnv)) {
                    H5PageData pageData = ((INebulaPage)page).getPageData();
                    if (pageData != null) {
                        pageData.putStringExtra("alipay-eco-env", ecoEnv);
                    }
                }
                this.notifyHandleResponse((INebulaPage)page, requestUrl, htmlSource);
            }
        }
        catch (Exception e) {
            // ParseException is reported as error 14. An HttpException cause with code 13 is
            // reported as error 20. Any other HttpException is reported as error 12 with a
            // signature ending in its code, for example code 5 gives "N280125". Any other
            // exception gives error 12 with "N28012999".
            if (e instanceof ParseException) {
                JSONObject errData = new JSONObject();
                errData.put("signature", (Object)"N28014002");
                errData.put("error", (Object)14);
                errData.put("errorMessage", (Object)e.getMessage());
                callback.sendJSONResponse(errData);
            } else if (!(e.getCause() instanceof HttpException) || ((HttpException)e.getCause()).getCode() != 13) {
                JSONObject errData = new JSONObject();
                if (e.getCause() instanceof HttpException) {
                    errData.put("signature", (Object)("N28012" + String.valueOf(((HttpException)e.getCause()).getCode())));
                } else {
                    errData.put("signature", (Object)"N28012999");
                }
                errData.put("error", (Object)12);
                errData.put("errorMessage", (Object)e.getMessage());
                callback.sendJSONResponse(errData);
            } else {
                JSONObject errData = new JSONObject();
                errData.put("signature", (Object)"N28020003");
                errData.put("error", (Object)20);
                errData.put("errorMessage", (Object)e.getMessage());
                callback.sendJSONResponse(errData);
            }
            H5Log.e(TAG, "exception detail", e);
            H5LogUtil.logNebulaTech(H5LogData.seedId(TAG).param4().add("executeException", (Object)e));
        }
    }
    /**
     * Passes the URL, the decoded body and the page's appExtInfoStack, when the page has a
     * context, to the HttpRequestResponseHandlePoint extensions registered for this page. Failures
     * are logged and never reach the request callback.
     */
    private void notifyHandleResponse(INebulaPage nebulaPage, String url, String htmlCode) {
        try {
            JSONObject jsonObj = new JSONObject();
            if (nebulaPage != null && nebulaPage.getContext() != null) {
                jsonObj.put("appExtInfoStack", H5WalletWrapper.getMicroApplication(nebulaPage.getContext()).getMicroApplicationContext().getAppExtInfoStack());
            }
            HttpRequestResponseHandlePoint responseHandlePoint = ExtensionPoint.as(HttpRequestResponseHandlePoint.class).extensionManager(Nebula.getService().getExtensionManager()).node(nebulaPage).create();
            responseHandlePoint.onHandleResponse(url, htmlCode, jsonObj);
        }
        catch (Throwable e) {
            H5Log.e(TAG, "onHandleResponse: ", e);
        }
    }
    /**
     * Returns false only when AOMPNetworkUtils decides against using the delegate for this plugin
     * and app. On every other path it sends its own reply and returns true, so executeRequest
     * stops.
     */
    private boolean delegateToSecurityCloud(final INebulaPage page, final String appId, final Map<String, String> headers, final String method, final String url, final String data, final int timeout, final boolean su584, final String charset, final String responseType, final boolean isTinyApp, BridgeCallback callback, ApiContext apiContext, App app, Page mainPage, boolean isArrayBuffer) {
        if (!AOMPNetworkUtils.isUseSecurityCloudRequest(apiContext.getPluginId(), app)) {
            return false;
        }
        if (isArrayBuffer) {
            TinyAppRequestExtension.sendFailed(19, "\u5b89\u5168\u4e91\u4e0d\u652f\u6301arraybuffer\u5165\u53c2", callback);
            return true;
        }
        ProxyRequest proxyRequest = new ProxyRequest();
        JSONObject param = null;
        // Non-empty data is read as a JSON object first, then as form pairs. Only pairs with
        // exactly one "=" are kept, so "a=1&b&c=2=3" gives {"a":"1"}. A result with no pairs is
        // rejected with INVALID_PARAM, while empty data sends a null param to the delegate.
        if (!TextUtils.isEmpty((CharSequence)data)) {
            try {
                param = JSON.parseObject(data);
            }
            catch (Throwable e) {
                H5Log.e(TAG, e);
            }
            if (param == null) {
                param = new JSONObject();
                String[] keyValues = data.split("&");
                int count = keyValues.length;
                for (int index = 0; index < count; ++index) {
                    String[] keyValue = keyValues[index].split("=");
                    if (keyValue.length != 2) continue;
                    param.put(keyValue[0], (Object)keyValue[1]);
                }
            }
            if (param.isEmpty()) {
                callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
                return true;
            }
        }
        final String uuid = UUID.randomUUID().toString();
        // The request is mirrored to remote debug on the "IO" executor. Header entries with an
        // empty key or value are left out.
        if (mainPage instanceof INebulaPage) {
            NBRemoteDebugUtils.needSendToRemoteDebugOrVConsole(page, appId);
            H5Utils.getExecutor("IO").execute(new Runnable(){

                public void run() {
                    JSONObject headerMap = new JSONObject();
                    Set<Map.Entry<String, String>> entrySet = headers.entrySet();
                    if (entrySet != null && !entrySet.isEmpty()) {
                        for (Map.Entry<String, String> entry : entrySet) {
                            if (entry == null || TextUtils.isEmpty((CharSequence)entry.getKey()) || TextUtils.isEmpty((CharSequence)entry.getValue())) continue;
                            headerMap.put(entry.getKey(), entry.getValue());
                        }
                    }
                    JSONObject param = new JSONObject();
                    param.put("headers", (Object)headerMap);
                    param.put("method", (Object)method);
                    param.put("url", (Object)url);
                    param.put("requestId", (Object)uuid);
                    param.put("postBody", (Object)data);
                    NBRemoteDebugUtils.sendMsgToRemoteWorkerOrVConsole(page, appId, "tinyAppRemoteDebug_network_request", param.toJSONString());
                }
            });
        }
        // The delegate call blocks the current executor thread. Neither the task's abort flag nor
        // the local timeout cap applies on this path.
        final MiniappHttpProxyResponsePB response = proxyRequest.delegateRequest(appId, method, url, timeout, param, headers, su584);
        if (response.success) {
            // A successful delegate call without a body is still reported as error 19.
            if (response.body == null) {
                JSONObject respData = new JSONObject();
                respData.put("errorCode", (Object)19);
                respData.put("headers", (Object)new JSONObject());
                respData.put("error", (Object)19);
                respData.put("errorMessage", (Object)"HTTP\u9519\u8bef");
                if (callback != null) {
                    callback.sendJSONResponse(respData);
                }
                return true;
            }
            // The body string is turned back into bytes with the default charset before
            // formatting. There is no header charset step on this path, and an unsupported caller
            // charset falls back to the default one.
            final byte[] bytes = response.body.getBytes();
            String responseType2 = this.resolveResponseType(responseType, mainPage, appId);
            Object resData = null;
            if ("base64".equals((Object)responseType2)) {
                resData = Base64.encodeToString(bytes, Base64.NO_WRAP);
            } else if (isTinyApp && "arraybuffer".equals((Object)responseType2)) {
                resData = RVByteBufferHelper.wrap(bytes, bytes.length);
            } else if (!TextUtils.isEmpty((CharSequence)charset)) {
                try {
                    resData = new String(bytes, charset);
                }
                catch (UnsupportedEncodingException e2) {
                    e2.printStackTrace();
                    resData = new String(bytes);
                }
            } else {
                resData = new String(bytes);
            }
            // The response is mirrored to remote debug with the delegate's headers and status as a
            // string, and the body cut to 1048576 bytes as in the direct path.
            if (mainPage instanceof INebulaPage) {
                NBRemoteDebugUtils.needSendToRemoteDebugOrVConsole(page, appId);
                H5Utils.getExecutor("IO").execute(new Runnable(){

                    public void run() {
                        JSONObject params = new JSONObject();
                        params.put("headers", (Object)response.headers);
                        params.put("url", (Object)url);
                        params.put("status", (Object)String.valueOf(response.statusCode));
                        params.put("statusText", (Object)"");
                        params.put("requestId", (Object)uuid);
                        int respLen = bytes.length > 1048576 ? 1048576 : bytes.length;
                        params.put("body", (Object)new String(bytes, 0, respLen));
                        NBRemoteDebugUtils.sendMsgToRemoteWorkerOrVConsole(page, appId, "tinyAppRemoteDebug_network_response", params.toJSONString());
                    }
                });
            }
            JSONObject respData = new JSONObject();
            respData.put("data", resData);
            respData.put("status", (Object)response.statusCode);
            respData.put("headers", (Object)response.headers);
            respData.put("error", (Object)0);
            H5Log.d(TAG, "delegate response :" + respData.toJSONString());
            if (callback != null) {
                callback.sendJSONResponse(respData);
            }
            return true;
        }
        // Two specific delegate error codes are reported as error 13. All others are reported as
        // error 19 with a signature made of "N28019" followed by the delegate's errorCode.
        JSONObject respData = new JSONObject();
        if (TextUtils.equals((CharSequence)response.errorCode, (CharSequence)"109040005") || TextUtils.equals((CharSequence)response.errorCode, (CharSequence)"109040004")) {
            respData.put("errorCode", (Object)13);
            respData.put("headers", (Object)new JSONObject());
            respData.put("error", (Object)13);
            respData.put("errorMessage", (Object)"\u8bf7\u6c42\u8d85\u65f6\u5f02\u5e38");
        } else {
            respData.put("errorCode", (Object)19);
            respData.put("headers", (Object)new JSONObject());
            respData.put("error", (Object)19);
            respData.put("errorMessage", (Object)"HTTP\u9519\u8bef");
            respData.put("signature", (Object)("N28019" + response.errorCode));
        }
        if (callback != null) {
            callback.sendJSONResponse(respData);
        }
        return true;
    }
    /**
     * True only when the parsed app list config exists and contains this app id.
     */
    private boolean isUseAlipayNet(String tinyAppId) {
        JSONArray array = H5Utils.parseArray(H5Environment.getConfigWithProcessCache("h5_httpRequest_useAlipayNetAppList"));
        return array != null && array.contains((Object)tinyAppId);
    }
    /**
     * Loads the pattern list on first use and keeps it for the process. The URL is reduced by
     * H5Utils.getCleanUrl before being matched, and the first matching pattern returns true.
     */
    private boolean shouldCaptureUrl(String url) {
        if (openCaptureUrls == null) {
            H5ConfigProvider configProvider = (H5ConfigProvider)H5Utils.getProvider(H5ConfigProvider.class.getName());
            if (configProvider != null) {
                openCaptureUrls = configProvider.getConfigJSONArray("h5_openCaptureUrls");
            }
            if (openCaptureUrls == null) {
                openCaptureUrls = new JSONArray();
            }
        }
        if (openCaptureUrls.isEmpty()) {
            return false;
        }
        String cleanUrl = H5Utils.getCleanUrl(url);
        String pattern = null;
        for (int i = 0; i < openCaptureUrls.size(); ++i) {
            pattern = openCaptureUrls.getString(i);
            if (!H5PatternHelper.matchRegex(pattern, cleanUrl)) continue;
            return true;
        }
        return false;
    }
    /**
     * Clears the field after closing, so a second call does nothing.
     */
    private void closeHttpClient() {
        if (this.httpClient != null) {
            this.httpClient.close();
            this.httpClient = null;
        }
    }
    /**
     * True only for the value "no", in any letter case. A missing config or any other value keeps
     * the case-insensitive content type check.
     */
    private boolean isCaseInsensitiveHeaderDisabled() {
        String config = H5Environment.getConfigWithProcessCache("h5_httpRequestHeader_caseInsensitive");
        if ("no".equalsIgnoreCase(config)) {
            return true;
        }
        return false;
    }
    /**
     * Reads the private "h5_switchcontrol" preferences. When "enableSPDY" is missing it defaults
     * to true, so the result is false. shouldUseSpdy consults this only in debug builds.
     */
    private boolean isSpdyDisabledByScan() {
        boolean disableSpdy = false;
        Context context = H5Utils.getContext();
        SharedPreferences preferences = context.getSharedPreferences("h5_switchcontrol", Context.MODE_PRIVATE);
        if (preferences != null) {
            disableSpdy = !preferences.getBoolean("enableSPDY", true);
        }
        else {
            H5Log.d(TAG, "disableSpdyByScanQRCode preferences == null");
        }
        H5Log.d(TAG, "disableSpdyByScanQRCode disableSpdy : " + disableSpdy);
        return disableSpdy;
    }
    /**
     * Returning null sets no extra permission on this extension's actions.
     */
    @Override
    public Permission permit() {
        return null;
    }
    @Override
    public void onInitialized() {
    }
    /**
     * The client is closed on the "URGENT" executor so that finalization does not wait for the
     * close. Scheduling errors are only logged.
     */
    @Override
    public void onFinalized() {
        this.finalized = true;
        try {
            if (this.httpClient != null) {
                H5Utils.getExecutor("URGENT").execute(new Runnable() {
                    public void run() {
                        TinyAppRequestExtension.this.closeHttpClient();
                    }
                });
            }
        }
        catch (Exception e) {
            H5Log.e(TAG, "exception detail", e);
        }
    }
    /**
     * Sets the referer for mini apps. It uses the page URL, or the start param "url" when the page
     * is not an INebulaPage, and may also add an encrypted id header. A null header map is left
     * untouched.
     */
    public static void addTinyappRefererToRequest(final Page page, final Map<String, String> headerFields, final App app) {
        if (headerFields == null) {
            return;
        }
        String curWebViewUrl = "";
        if (page instanceof INebulaPage) {
            curWebViewUrl = ((INebulaPage)page).getUrl();
        }
        else {
            curWebViewUrl = BundleUtils.getString(app.getStartParams(), "url");
        }
        // When the app id cannot be used and no lowercase "referer" exists, the plain page URL is
        // used and the method stops. If "referer" already exists, the code falls through and
        // replaces it with the computed referer.
        if (!H5HttpUtils.canGetReferWithAppId() && !headerFields.containsKey("referer")) {
            headerFields.put("referer", curWebViewUrl);
            return;
        }
        String appVersion = BundleUtils.getString(app.getStartParams(), "appVersion");
        String appId = BundleUtils.getString(app.getStartParams(), "appId");
        String templateAppId = "";
        Bundle startParams = app.getStartParams();
        if (startParams != null) {
            templateAppId = BundleUtils.getString(startParams, "templateAppId");
        }
        templateAppId = H5HttpUtils.getTemplateId(templateAppId);
        String encryptedId = H5HttpUtils.getAlipayMiniMark(appId, appVersion);
        String refer = H5HttpUtils.getTinyAppRequestReferer(templateAppId, curWebViewUrl, appId, appVersion);
        // For apps configured to override every referer, all keys equal to "referer" in any letter
        // case are removed first. Otherwise only the exact key "referer" is replaced below, so a
        // caller's "Referer" stays next to it.
        if (H5HttpUtils.shouldTinyappOverrideAllReferer(appId)) {
            Iterator<Map.Entry<String, String>> headerFieldIterator = headerFields.entrySet().iterator();
            while (headerFieldIterator.hasNext()) {
                if ("referer".equalsIgnoreCase(headerFieldIterator.next().getKey())) {
                    headerFieldIterator.remove();
                }
            }
        }
        headerFields.put("referer", refer);
        // The encrypted id header is added only when the id is non-empty and H5HttpUtils enables
        // the mark. The debug log records which case applied.
        if (!TextUtils.isEmpty((CharSequence)encryptedId) && H5HttpUtils.isAlipayMiniMark()) {
            headerFields.put("alipayMiniMark", encryptedId);
            H5Log.d(TAG, "alipayMiniMark encrypt value : " + encryptedId);
        }
        else {
            H5Log.d(TAG, "alipayMiniMark value is empty");
        }
    }
    /**
     * Shared between the executor thread running the request and the thread running
     * abortRequestTask. The atomic flags and volatile handles make each thread's writes visible to
     * the other.
     */
    static class RequestTask {
        final int id;
        final AtomicBoolean abort;
        final AtomicBoolean canAbort;
        volatile HttpUriRequest request;
        volatile H5HttpUrlRequest requestProxy;

        /**
         * A new task starts as not aborted and abortable. executeRequest clears canAbort after
         * reading the body, and abortRequestTask sets abort.
         */
        public RequestTask(int id) {
            this.abort = new AtomicBoolean(false);
            this.canAbort = new AtomicBoolean(true);
            this.id = id;
        }
    }

}
