package com.litesuits.http;

import android.content.Context;

import com.litesuits.http.data.Json;
import com.litesuits.http.impl.huc.HttpUrlClient;
import com.litesuits.http.listener.GlobalHttpListener;
import com.litesuits.http.request.param.HttpMethods;

import java.util.Map;

/**
 * Stand-in for LiteHttp's HttpConfig: the settings of a LiteHttp, built by LiteHttp.build and
 * finished with create(); the same object stays live, so later changes apply to later requests.
 */
public class HttpConfig {
    private final Context context;
    private boolean debugged;
    private HttpMethods defaultHttpMethod = HttpMethods.Get;
    private Map<String, String> commonHeaders;
    private HttpUrlClient httpClient;
    private boolean doStatistics;
    private boolean detectNetwork;
    private int socketTimeout = 20000;
    private int connectTimeout = 20000;
    private GlobalHttpListener globalHttpListener;
    private String baseUrl;

    public HttpConfig(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public LiteHttp create() {
        return new LiteHttp(this);
    }

    public Context getContext() {
        return context;
    }

    public boolean isDebugged() {
        return debugged;
    }

    public HttpConfig setDebugged(boolean debugged) {
        this.debugged = debugged;
        return this;
    }

    public HttpMethods getDefaultHttpMethod() {
        return defaultHttpMethod;
    }

    public HttpConfig setDefaultHttpMethod(HttpMethods method) {
        this.defaultHttpMethod = method;
        return this;
    }

    public Map<String, String> getCommonHeaders() {
        return commonHeaders;
    }

    public HttpConfig setCommonHeaders(Map<String, String> headers) {
        this.commonHeaders = headers;
        return this;
    }

    public HttpUrlClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new HttpUrlClient();
        }
        return httpClient;
    }

    public HttpConfig setHttpClient(HttpUrlClient client) {
        this.httpClient = client;
        return this;
    }

    /** Sets the process-wide JSON converter. */
    public HttpConfig setJsonConvertor(Json json) {
        Json.set(json);
        return this;
    }

    public HttpConfig setDoStatistics(boolean doStatistics) {
        this.doStatistics = doStatistics;
        return this;
    }

    public boolean isDoStatistics() {
        return doStatistics;
    }

    public boolean isDetectNetwork() {
        return detectNetwork;
    }

    public HttpConfig setDetectNetwork(boolean detectNetwork) {
        this.detectNetwork = detectNetwork;
        return this;
    }

    public int getSocketTimeout() {
        return socketTimeout;
    }

    public HttpConfig setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
        return this;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public HttpConfig setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public GlobalHttpListener getGlobalHttpListener() {
        return globalHttpListener;
    }

    public HttpConfig setGlobalHttpListener(GlobalHttpListener listener) {
        this.globalHttpListener = listener;
        return this;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public HttpConfig setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }
}
