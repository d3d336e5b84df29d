package com.alipay.mobile.network.ccdn.api;

/** Stand-in for a client CDN (CCDN) context: gives its package service. */
public class CCDNContext {
    private static final PackageService PACKAGE_SERVICE = new PackageService();

    public PackageService getPackageService(boolean create) {
        return PACKAGE_SERVICE;
    }
}
