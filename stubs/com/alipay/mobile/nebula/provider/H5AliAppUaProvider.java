package com.alipay.mobile.nebula.provider;

/** Stand-in for the H5 container's user-agent provider contract, implemented by the app. */
public interface H5AliAppUaProvider {
    String getProductName();

    String getProductToken();
}
