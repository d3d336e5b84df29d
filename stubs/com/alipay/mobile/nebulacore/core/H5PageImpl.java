package com.alipay.mobile.nebulacore.core;

import com.alipay.mobile.h5container.api.H5Page;

/** Stand-in for the H5 container's page implementation (its page engine is a host not in this project); only the type its callers name. */
public abstract class H5PageImpl implements H5Page {
}
