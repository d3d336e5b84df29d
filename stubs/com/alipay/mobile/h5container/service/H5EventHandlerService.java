package com.alipay.mobile.h5container.service;

import com.alipay.mobile.framework.service.ext.ExternalService;

/** Stand-in for the H5EventHandlerService of the outside H5 container SDK: reaches the main process's IPC servers from mini-app processes; only the members its callers use. */
public abstract class H5EventHandlerService extends ExternalService {
    public abstract <T> T getIpcProxy(Class<T> serverClass);

    public abstract int getLitePid();

    public abstract void preLoadInTinyProcess();

    private android.os.Bundle startParams;

    /** The start params of the app the process runs, handed on to the main process's servers. */
    public void setStartParams(android.os.Bundle startParams) {
        this.startParams = startParams;
    }
}
