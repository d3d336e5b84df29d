package com.alipay.mobile.h5container.api;

/** Stand-in for the H5Listener of the outside H5 container SDK (its page engine is a host not in this project); only the members its callers use. */
public interface H5Listener {
}
