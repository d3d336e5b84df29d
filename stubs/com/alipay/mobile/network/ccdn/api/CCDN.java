package com.alipay.mobile.network.ccdn.api;

/** Stand-in for the client CDN (CCDN) SDK's entry: hands out a context. */
public class CCDN {
    public static CCDNContext createContext() {
        return new CCDNContext();
    }
}
