package com.alipay.mobile.h5container.api;

import android.os.Bundle;

/** Stand-in for the H5Bundle of the outside H5 container SDK (its page engine is a host not in this project); only the members its callers use. */
public class H5Bundle {
    private Bundle params;

    public Bundle getParams() {
        return params;
    }

    public void setParams(Bundle params) {
        this.params = params;
    }
}
