package com.alipay.mobile.beehive.api;

import com.alipay.mobile.framework.service.ext.ExternalService;

/** Stand-in for the beehive module's service: it keeps the place-detail hooks that a caller set for the screen it opens. */
public class BeehiveService extends ExternalService {
    private PoiExtExecutor mPoiExtExecutor;

    public PoiExtExecutor getPoiExtExecutor() {
        return mPoiExtExecutor;
    }

    public void setPoiExtExecutor(PoiExtExecutor executor) {
        mPoiExtExecutor = executor;
    }
}
