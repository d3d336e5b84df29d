package com.alipay.mobileproxy.common.service.facade.rpc.model;

/** Stand-in for the proxy gateway's header record: one name and value. */
public class ProxyHeaderPB {
    public String name;
    public String value;
}
