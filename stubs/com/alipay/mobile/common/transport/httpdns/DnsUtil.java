package com.alipay.mobile.common.transport.httpdns;

import java.net.InetAddress;
import java.net.UnknownHostException;

/** Stand-in for the transport library's DNS helper: the system resolver. */
public class DnsUtil {
    public static InetAddress[] getAllByName(String host) throws UnknownHostException {
        return InetAddress.getAllByName(host);
    }
}
