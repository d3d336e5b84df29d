package com.alipay.mobile.h5container.service;

import android.webkit.WebResourceResponse;

import com.alipay.mobile.framework.service.ext.ExternalService;

/** Stand-in for the UcService of the outside H5 container SDK: starts the third-party web kernel (a host not in this project); only the members its callers use. */
public abstract class UcService extends ExternalService {
    public abstract boolean init(boolean delayCreate);

    /** The kernel's cached response for the url, or null. */
    public abstract WebResourceResponse getResponse(String url);
}
