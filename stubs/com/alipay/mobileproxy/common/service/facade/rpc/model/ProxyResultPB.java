package com.alipay.mobileproxy.common.service.facade.rpc.model;

/** Stand-in for the proxy gateway's verdict on a request. */
public class ProxyResultPB {
    public boolean success;
    public String errorCode;
    public String errorMsg;
}
