package com.alipay.mobile.nebula.provider;

/** Stand-in for the H5 container's performance-log provider contract, which the host registers. */
public interface H5LogProvider {
}
