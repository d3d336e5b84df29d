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

    // The settings a mini-app container puts on a call (NXRpcHelper.setRpcConfig); the gateway reads
    // the ones it knows and fills the response headers.
    private long timeout;
    private String appId;
    private java.util.Map<String, String> requestHeaders;
    private String appKey;
    private boolean resetCookie;
    private boolean bgRpc;
    private boolean allowRetry;
    private boolean urgent;
    private boolean rpcV2;
    private boolean allowBgLogin;
    private boolean allowNonNet;
    private boolean switchUserLoginRpc;
    private boolean getMethod;
    private boolean disableEncrypt;
    private String bizLog;
    private final java.util.Map<String, String> responseHeaders = new java.util.HashMap<>();

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public java.util.Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    public void setRequestHeaders(java.util.Map<String, String> requestHeaders) {
        this.requestHeaders = requestHeaders;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setResetCookie(boolean resetCookie) {
        this.resetCookie = resetCookie;
    }

    public void setBgRpc(boolean bgRpc) {
        this.bgRpc = bgRpc;
    }

    public void setAllowRetry(boolean allowRetry) {
        this.allowRetry = allowRetry;
    }

    public void setUrgent(boolean urgent) {
        this.urgent = urgent;
    }

    public void setRpcV2(boolean rpcV2) {
        this.rpcV2 = rpcV2;
    }

    public void setAllowBgLogin(boolean allowBgLogin) {
        this.allowBgLogin = allowBgLogin;
    }

    public void setAllowNonNet(boolean allowNonNet) {
        this.allowNonNet = allowNonNet;
    }

    public void setSwitchUserLoginRpc(boolean switchUserLoginRpc) {
        this.switchUserLoginRpc = switchUserLoginRpc;
    }

    public void setGetMethod(boolean getMethod) {
        this.getMethod = getMethod;
    }

    public void setDisableEncrypt(boolean disableEncrypt) {
        this.disableEncrypt = disableEncrypt;
    }

    public String getBizLog() {
        return bizLog;
    }

    public void setBizLog(String bizLog) {
        this.bizLog = bizLog;
    }

    /** The headers of the last answer, as the gateway put them. */
    public java.util.Map<String, String> getResponseHeaders() {
        return responseHeaders;
    }
}
