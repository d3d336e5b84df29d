package com.alipay.mobile.tianyanadapter.lbsnetwork;

import java.util.Map;

/** An HTTP request for the proxy: target url, headers, and a body (none for a GET). */
public class LbsProxyRequest {
    public String url;
    public Map<String, String> map;
    public byte[] bytes;
}
