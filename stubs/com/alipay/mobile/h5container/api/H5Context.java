package com.alipay.mobile.h5container.api;

import android.content.Context;

/** Stand-in for the H5Context of the outside H5 container SDK (its page engine is a host not in this project); only the members its callers use. */
public interface H5Context {
    Context getContext();
}
