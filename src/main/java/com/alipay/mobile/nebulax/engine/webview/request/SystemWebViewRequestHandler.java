/*
 * Serves WebView resource requests by fetching them through the transport service and wrapping the
 * result as a WebResourceResponse. Before each fetch it may add an Authorization header taken from
 * the auth proxy. Whether the hook runs, and which requests get that header, depends on config
 * that is read once and cached in static fields. loadFromNet is the entry point; it calls
 * attachAuthHeader, which defers to shouldAttachSession, and convertHeaders flattens the response
 * headers.
 */
package com.alipay.mobile.nebulax.engine.webview.request;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.network.RVTransportService;
import com.alibaba.ariver.kernel.common.network.http.RVHttpRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpResponse;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.util.H5FileUtil;
import com.alipay.mobile.nebula.util.H5PatternHelper;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.proxy.XAuthHandleProxy;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public class SystemWebViewRequestHandler {

    /**
     * Null means the config has not been read yet; the first call with a valid URL fills this flag
     * and the three session fields together, so later config changes are not picked up.
     */
    private static Boolean disabled;
    private static boolean enableAll;
    private static JSONArray sessionUrls;
    private static JSONArray sessionAppIds;

    /**
     * Returns null for an invalid URL, when the hook is disabled, when the transport throws, or
     * when there is no response or stream; otherwise it returns the network stream.
     */
    public static WebResourceResponse loadFromNet(String appId, String url, String method, Map<String, String> header) {
        RVLogger.debug("SystemWebViewRequestHandler", "getResponseFromNet, appid :" + appId + " , url: " + url);
        if(!UrlUtils.isValidUrl(url)) {
            return null;
        }
        if(disabled == null) {
            disabled = "YES".equalsIgnoreCase(RVProxy.get(RVConfigService.class).getConfig("h5_disableSysWebViewRequestHook", null));
            JSONObject config = RVProxy.get(RVConfigService.class).getConfigJSONObject("h5_enableXSession");
            enableAll = "YES".equalsIgnoreCase(H5Utils.getString(config, "all"));
            sessionUrls = H5Utils.getJSONArray(config, "url", null);
            sessionAppIds = H5Utils.getJSONArray(config, "appId", null);
        }
        if(disabled) {
            return null;
        }
        // A map is needed here because attachAuthHeader writes into it; a map supplied by the
        // caller is changed in place.
        if (header == null) {
            header = new HashMap<>();
        }
        attachAuthHeader(url, appId, header);
        RVHttpRequest req = RVHttpRequest.newBuilder()
            .method(method)
            .headers(header)
            .url(url)
            .useSpdy(false)
            .build();
        try {
            RVHttpResponse rpcResponse = RVProxy.get(RVTransportService.class).httpRequest(req);
            if (rpcResponse != null && rpcResponse.getResStream() != null) {
                RVLogger.d("SystemWebViewRequestHandler", "load success from net " + url);
                String mimeType = null;
                // The MIME type is derived from the file name in the URL path, not from the
                // response; the charset is always UTF-8.
                if (!TextUtils.isEmpty(url)) {
                    String fileName = H5UrlHelper.getPath(url);
                    mimeType = H5FileUtil.getMimeType(fileName);
                    RVLogger.d("SystemWebViewRequestHandler", "url:" + url + " mimeType:" + mimeType);
                }
                WebResourceResponse webResourceResponse = new WebResourceResponse(mimeType, "UTF-8", rpcResponse.getResStream());
                // setResponseHeaders exists only from Lollipop (API 21), so older devices get the
                // body without headers.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    webResourceResponse.setResponseHeaders(convertHeaders(rpcResponse.getHeaders()));
                }
                return webResourceResponse;
            }
        } catch (InterruptedException exception) {
            RVLogger.e("SystemWebViewRequestHandler", "getResponseFromNet exception", exception);
        } catch (ExecutionException exception) {
            RVLogger.e("SystemWebViewRequestHandler", "getResponseFromNet exception", exception);
        } catch (IOException exception) {
            RVLogger.e("SystemWebViewRequestHandler", "getResponseFromNet exception", exception);
        }
        return null;
    }

    // keeps only the first value of each header
    private static Map<String, String> convertHeaders(Map<String, List<String>> headers) {
        // A null or empty input yields an empty map rather than null.
        if (headers == null || headers.isEmpty()) {
            return new HashMap<>();
        }
        Map<String, String> result = new HashMap<>();
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (entry == null) {
                continue;
            }
            result.put(entry.getKey(), entry.getValue().get(0));
        }
        return result;
    }

    /**
     * Adds the header only when shouldAttachSession passes, the proxy exists and it returns a
     * non-null session id; any Authorization value already in the map is overwritten.
     */
    private static void attachAuthHeader(String url, String appId, Map<String, String> header) {
        if(!shouldAttachSession(url, appId)) {
            return;
        }
        XAuthHandleProxy xAuthHandleProxy = RVProxy.get(XAuthHandleProxy.class);
        if (xAuthHandleProxy == null) {
            return;
        }
        String sessionId = xAuthHandleProxy.getSessionId(url);
        if (sessionId != null) {
            header.put("Authorization", sessionId);
        }
    }

    /**
     * The checks run in this order: the global switch, then an exact appId match, then each URL
     * pattern. With enableAll set, it returns true even when both url and appId are empty.
     */
    private static boolean shouldAttachSession(String url, String appId) {
        if(enableAll) {
            return true;
        }
        if(TextUtils.isEmpty(url) && TextUtils.isEmpty(appId)) {
            return false;
        }

        if(sessionAppIds != null && !sessionAppIds.isEmpty() && sessionAppIds.contains(appId)) {
            return true;
        }

        if(sessionUrls != null && !sessionUrls.isEmpty()) {
            // Patterns are matched as regexes against the cleaned URL, and the first match wins;
            // for example, patterns [a, b] with only b matching give true on the second pass.
            String u = H5Utils.getCleanUrl(url);
            for(int i = 0; i < sessionUrls.size(); i++) {
                if(H5PatternHelper.matchRegex(sessionUrls.getString(i), u)) {
                    return true;
                }
            }
        }

        return false;
    }

}
