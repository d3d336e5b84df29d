package com.alipay.playerservice;

import com.alipay.playerservice.util.concurrent.Callable;

/**
 * Stand-in for the player SDK's configuration (the media player SDK is not in the tree): the
 * client's code, versions, user agent, the video-info server's host, and the user's tokens, which
 * the callable hands out by name. Setters chain. Only what callers use.
 */
public class PlayerConfig {
    private String ccode;
    private String sdkVersion;
    private String userAgent;
    private String appVersion;
    private Callable callable;
    private String host;
    private String reqHost;
    private String reqIp;
    private int upsType;
    private boolean h265Enabled;

    /** The user's tokens (cookie, yktk, stoken, ptoken) as the configured callable answers them. */
    public static class UserTokens {
        private final Callable callable;

        UserTokens(Callable callable) {
            this.callable = callable;
        }

        public Object getValue(String name) {
            return callable == null ? null : callable.call(name);
        }
    }

    public PlayerConfig setCcode(String ccode) {
        this.ccode = ccode;
        return this;
    }

    public PlayerConfig setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
        return this;
    }

    public PlayerConfig setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public PlayerConfig setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public PlayerConfig setCallable(Callable callable) {
        this.callable = callable;
        return this;
    }

    public UserTokens getUserTokens() {
        return new UserTokens(callable);
    }

    public String getCcode() {
        return ccode;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public String getMac() {
        return "";
    }

    public boolean isH265Enabled() {
        return h265Enabled;
    }

    public String getHost() {
        return host;
    }

    public String getReqHost() {
        return reqHost;
    }

    public String getReqIp() {
        return reqIp;
    }

    public int getUpsType() {
        return upsType;
    }
}
