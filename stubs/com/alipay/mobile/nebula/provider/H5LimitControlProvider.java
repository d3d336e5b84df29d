package com.alipay.mobile.nebula.provider;

/** Stand-in for the H5 container's flow-limit provider; the host registers it. */
public interface H5LimitControlProvider {
    /** The page to load instead when the app is limited, or empty. */
    String getLimitRedirectUrl(String appId);
}
