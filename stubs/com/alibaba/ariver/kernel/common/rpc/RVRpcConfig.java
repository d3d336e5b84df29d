package com.alibaba.ariver.kernel.common.rpc;

/**
 * Stand-in for the mini-app kernel's settings of one RPC call: each is null (timeout also 0) when
 * the caller leaves it to the gateway's default.
 */
public class RVRpcConfig {
    private Long timeout;
    private String appId;
    private String gwUrl;
    private java.util.Map<String, String> requestHeader;
    private Boolean compress;
    private String appKey;
    private Boolean resetCookie;
    private Boolean bgRpc;
    private Boolean allowRetry;
    private Boolean urgent;
    private Boolean rpcV2;
    private Boolean allowBgLogin;
    private Boolean allowNonNet;
    private Boolean switchUserLoginRpc;
    private Boolean getMethod;
    private Boolean enableEncrypt;
    private Boolean disableEncrypt;

    public Long getTimeout() {
        return timeout;
    }

    public void setTimeout(Long timeout) {
        this.timeout = timeout;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getGwUrl() {
        return gwUrl;
    }

    public void setGwUrl(String gwUrl) {
        this.gwUrl = gwUrl;
    }

    public java.util.Map<String, String> getRequestHeader() {
        return requestHeader;
    }

    public void setRequestHeader(java.util.Map<String, String> requestHeader) {
        this.requestHeader = requestHeader;
    }

    public Boolean isCompress() {
        return compress;
    }

    public void setCompress(Boolean compress) {
        this.compress = compress;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public Boolean isResetCookie() {
        return resetCookie;
    }

    public void setResetCookie(Boolean resetCookie) {
        this.resetCookie = resetCookie;
    }

    public Boolean isBgRpc() {
        return bgRpc;
    }

    public void setBgRpc(Boolean bgRpc) {
        this.bgRpc = bgRpc;
    }

    public Boolean isAllowRetry() {
        return allowRetry;
    }

    public void setAllowRetry(Boolean allowRetry) {
        this.allowRetry = allowRetry;
    }

    public Boolean isUrgent() {
        return urgent;
    }

    public void setUrgent(Boolean urgent) {
        this.urgent = urgent;
    }

    public Boolean isRpcV2() {
        return rpcV2;
    }

    public void setRpcV2(Boolean rpcV2) {
        this.rpcV2 = rpcV2;
    }

    public Boolean isAllowBgLogin() {
        return allowBgLogin;
    }

    public void setAllowBgLogin(Boolean allowBgLogin) {
        this.allowBgLogin = allowBgLogin;
    }

    public Boolean isAllowNonNet() {
        return allowNonNet;
    }

    public void setAllowNonNet(Boolean allowNonNet) {
        this.allowNonNet = allowNonNet;
    }

    public Boolean isSwitchUserLoginRpc() {
        return switchUserLoginRpc;
    }

    public void setSwitchUserLoginRpc(Boolean switchUserLoginRpc) {
        this.switchUserLoginRpc = switchUserLoginRpc;
    }

    public Boolean isGetMethod() {
        return getMethod;
    }

    public void setGetMethod(Boolean getMethod) {
        this.getMethod = getMethod;
    }

    public Boolean isEnableEncrypt() {
        return enableEncrypt;
    }

    public void setEnableEncrypt(Boolean enableEncrypt) {
        this.enableEncrypt = enableEncrypt;
    }

    public Boolean isDisableEncrypt() {
        return disableEncrypt;
    }

    public void setDisableEncrypt(Boolean disableEncrypt) {
        this.disableEncrypt = disableEncrypt;
    }
}
