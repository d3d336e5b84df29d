package com.alipay.mobile.aompdevice.socket;

import java.net.Inet6Address;
import java.net.InetAddress;

/**
 * The address family a socket event reports for a peer address.
 */
public class AddressUtils {
    public static String getAddressFamily(InetAddress address) {
        return address instanceof Inet6Address ? "IPv6" : "IPv4";
    }
}
