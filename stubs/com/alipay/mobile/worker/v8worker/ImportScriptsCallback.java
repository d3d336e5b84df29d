package com.alipay.mobile.worker.v8worker;

/** Stand-in for the V8 (J2V8) worker's loader of the scripts that the worker script imports. */
public abstract class ImportScriptsCallback {
    protected final V8Worker worker;

    public ImportScriptsCallback(V8Worker worker) {
        this.worker = worker;
    }

    public abstract void handleResourceRequest(String url);

    public abstract byte[] loadRawResourceNoWait(String url);

    public abstract byte[] loadRawResource(String url);
}
