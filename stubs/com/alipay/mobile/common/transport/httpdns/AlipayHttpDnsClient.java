package com.alipay.mobile.common.transport.httpdns;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Stand-in for the transport library's HTTP-DNS client (a DNS server host): there is no HTTP-DNS
 * server here, so no client is handed out and callers use the system resolver.
 */
public class AlipayHttpDnsClient {
    public static AlipayHttpDnsClient getDnsClient() {
        return null;
    }

    public InetAddress[] getAllByName(String host) throws UnknownHostException {
        return DnsUtil.getAllByName(host);
    }
}
