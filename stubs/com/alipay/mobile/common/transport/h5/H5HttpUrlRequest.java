package com.alipay.mobile.common.transport.h5;

import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the transport library's HTTP request of an H5 page or mini-app: URL, method,
 * headers, body and tags; H5NetworkManager sends it.
 */
public class H5HttpUrlRequest {
    /** The link the request goes over: 1 the wallet's SPDY link, 2 plain HTTP (java.net here, whatever is set). */
    public int linkType;
    private final String url;
    private String requestMethod = "GET";
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> tags = new LinkedHashMap<>();
    private byte[] reqData;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    public H5HttpUrlRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    public void setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    Map<String, String> headerMap() {
        return headers;
    }

    public java.util.List<org.apache.http.Header> getHeaders() {
        java.util.List<org.apache.http.Header> list = new java.util.ArrayList<>();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            list.add(new org.apache.http.message.BasicHeader(header.getKey(), header.getValue()));
        }
        return list;
    }

    /** Marks the request for the library's own monitoring (e.g. "h5_app_type"); not sent. */
    public void addTags(String key, String value) {
        tags.put(key, value);
    }

    public byte[] getReqData() {
        return reqData;
    }

    public void setReqData(byte[] reqData) {
        this.reqData = reqData;
    }

    /** Whether the monitor log is written off the request thread; there is no monitor log here. */
    public void setAsyncMonitorLog(boolean async) {
    }

    /** Whether the library captures the exchange for its network debugging; there is no capture here. */
    public void setCapture(boolean capture) {
    }

    /** Asks for the system HTTP/2 stack; java.net chooses the protocol itself here. */
    public void setUseSystemH2(boolean useSystemH2) {
    }

    /** Stops the request: a connection in progress is closed. */
    public void cancel(String reason) {
        cancelled = true;
        HttpURLConnection open = connection;
        if (open != null) {
            open.disconnect();
        }
    }

    boolean isCancelled() {
        return cancelled;
    }

    void setConnection(HttpURLConnection connection) {
        this.connection = connection;
    }
}
