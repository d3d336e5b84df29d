package com.alipay.mobile.nebula.provider;

/** Stand-in for the H5 container's login provider contract. */
public interface H5LoginProvider {
    String getLoginId();

    String getUserId();
}
