package com.alipay.mobile.nebula.provider;

/** Stand-in for the H5 container's user-agent provider: turns the container's user agent into the one pages see. */
public interface H5UaProvider {
    String getUa(String ua);
}
