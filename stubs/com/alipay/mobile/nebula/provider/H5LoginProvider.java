package com.alipay.mobile.nebula.provider;

/** Stand-in for the H5 container's login provider contract. */
public interface H5LoginProvider {
    String getLoginId();

    /** The signed-in user's id; a provider that does not know it answers null. */
    default String getUserId() {
        return null;
    }
}
