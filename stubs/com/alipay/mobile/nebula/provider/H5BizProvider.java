package com.alipay.mobile.nebula.provider;

/** Stand-in for the H5 container's business provider; the host registers it. */
public interface H5BizProvider {
    /** Stops the time-out check of the auth-code business under the key. */
    void cancelBizTimeoutCheck(String key);
}
