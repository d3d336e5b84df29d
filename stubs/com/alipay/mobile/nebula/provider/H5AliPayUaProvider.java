package com.alipay.mobile.nebula.provider;

/** Stand-in for the H5 container's user-agent provider (set by the host app): amends the UA it is given. */
public interface H5AliPayUaProvider {
    String getUa(String ua);
}
