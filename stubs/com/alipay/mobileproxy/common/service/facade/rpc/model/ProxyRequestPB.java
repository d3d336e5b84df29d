package com.alipay.mobileproxy.common.service.facade.rpc.model;

import java.util.List;

import okio.ByteString;

/** Stand-in for the proxy gateway's request: target url and server IPs, method, headers, body. */
public class ProxyRequestPB {
    public String targetUrl;
    public String targetServerIp;
    public String proxyMethod;
    public List<ProxyHeaderPB> headers;
    public ByteString body;
}
