package com.alipay.mobileproxy.common.service.facade.rpc.model;

import java.util.List;

import okio.ByteString;

/** Stand-in for the proxy gateway's response: its verdict and the target's status, headers, body. */
public class ProxyResponsePB {
    public ProxyResultPB result;
    public int status;
    public List<ProxyHeaderPB> headers;
    public ByteString body;
}
