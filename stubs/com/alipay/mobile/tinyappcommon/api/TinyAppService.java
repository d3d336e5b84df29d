package com.alipay.mobile.tinyappcommon.api;

/** Stand-in for the mini-app common services holder: the host sets its services. */
public class TinyAppService {
    private static final TinyAppService INSTANCE = new TinyAppService();

    private volatile TinyAppMixActionService mixActionService;

    public static TinyAppService get() {
        return INSTANCE;
    }

    public TinyAppMixActionService getMixActionService() {
        return mixActionService;
    }

    public void setMixActionService(TinyAppMixActionService mixActionService) {
        this.mixActionService = mixActionService;
    }
}
