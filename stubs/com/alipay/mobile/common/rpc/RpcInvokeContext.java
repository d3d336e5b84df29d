package com.alipay.mobile.common.rpc;

/** Stand-in for the mPaaS RPC library's per-proxy call settings: gateway URL and compression. */
public class RpcInvokeContext {
    private String gwUrl;
    private boolean compress;

    public String getGwUrl() {
        return gwUrl;
    }

    public void setGwUrl(String gwUrl) {
        this.gwUrl = gwUrl;
    }

    public boolean isCompress() {
        return compress;
    }

    public void setCompress(boolean compress) {
        this.compress = compress;
    }
}
