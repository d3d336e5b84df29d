package com.alipay.mobile.h5container.api;

/** Stand-in for the H5Scenario of the outside H5 container SDK (its page engine is a host not in this project); only the members its callers use. */
public interface H5Scenario {
    H5Data getData();
}
