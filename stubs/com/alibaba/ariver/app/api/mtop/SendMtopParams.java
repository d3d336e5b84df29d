package com.alibaba.ariver.app.api.mtop;

import java.util.Map;

/** Stand-in for the mini-app container's gateway (mtop) request from a page: api, version, data and headers. */
public class SendMtopParams {
    public String api;
    public String v;
    public String data;
    /** The app the request is made for, when a page calls on another app's behalf. */
    public String sourceAppId;
    /** The account site whose gateway instance serves the request, or empty for the default. */
    public String accountSite;
    private Map<String, String> headers;

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
