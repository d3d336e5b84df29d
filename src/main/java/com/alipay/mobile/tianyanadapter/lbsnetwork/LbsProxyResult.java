package com.alipay.mobile.tianyanadapter.lbsnetwork;

import java.util.List;
import java.util.Map;

/**
 * The outcome of a proxied HTTP request: on success the status, headers and body; otherwise where
 * it failed (ProxyResultCode types), the code, message and cause.
 */
public class LbsProxyResult {
    public boolean success;
    public int errorType;
    public int errorCode;
    public String errorMsg;
    public Throwable throwable;
    public int httpStatusCode;
    public Map<String, List<String>> headers;
    public byte[] body;
}
