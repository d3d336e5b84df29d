package com.alipay.mobile.tianyanadapter.lbsnetwork;

/** Where a proxied request failed: the network, the mobile gateway or the proxy gateway. */
public class ProxyResultCode {
    public static final int ERROR_CODE_UNKNOWN = -1;
    public static final int ERROR_TYPE_UNKNOWN = -1;
    public static final int ERROR_TYPE_NETWORK = 1;
    public static final int ERROR_TYPE_MOBILEGW = 2;
    public static final int ERROR_TYPE_PROXYGW = 3;
}
