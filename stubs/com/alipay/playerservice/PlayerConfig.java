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

    private boolean hardwareDecode;

    public boolean isHardwareDecodeEnabled() {
        return hardwareDecode;
    }

    private String playerParams = "";
    private int playMode;
    private final java.util.Map<String, String> preferences = new java.util.HashMap<>();

    /** The player's user-agent tag for the native profile. */
    public String getPlayerParams() {
        return playerParams;
    }

    public int getPlayMode() {
        return playMode;
    }

    /** The player's own switches, read by name with a default. */
    public Preferences getPreferences() {
        return new Preferences(preferences);
    }

    public static class Preferences {
        private final java.util.Map<String, String> values;

        Preferences(java.util.Map<String, String> values) {
            this.values = values;
        }

        public String getString(String key, String defaultValue) {
            String value = values.get(key);
            return value != null ? value : defaultValue;
        }
    }

    // The one-letter names the beehive player view calls, each the setter or reader it matches by
    // types and use: g() client code, a(version) SDK version, b() user agent, c() app version,
    // a(callable) user tokens, d() video-info server, e() its host name, f() its address,
    // a(boolean)/j() hardware decoding, o() looping play.
    public PlayerConfig g(String ccode) {
        return setCcode(ccode);
    }

    public PlayerConfig a(String sdkVersion) {
        return setSdkVersion(sdkVersion);
    }

    public PlayerConfig b(String userAgent) {
        return setUserAgent(userAgent);
    }

    public PlayerConfig c(String appVersion) {
        return setAppVersion(appVersion);
    }

    public PlayerConfig a(Callable callable) {
        return setCallable(callable);
    }

    public PlayerConfig d(String host) {
        this.host = host;
        return this;
    }

    public PlayerConfig e(String reqHost) {
        this.reqHost = reqHost;
        return this;
    }

    public PlayerConfig f(String reqIp) {
        this.reqIp = reqIp;
        return this;
    }

    public PlayerConfig a(boolean hardwareDecode) {
        this.hardwareDecode = hardwareDecode;
        return this;
    }

    public boolean j() {
        return isHardwareDecodeEnabled();
    }

    /** Looping play: the media player's play mode 1. */
    public PlayerConfig o() {
        playMode = 1;
        return this;
    }
}
