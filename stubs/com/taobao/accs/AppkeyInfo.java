package com.taobao.accs;

/**
 * Stand-in for the push channel SDK's app secrets, one for each environment (release, prepare, debug).
 */
public class AppkeyInfo {
    public final String releaseAppSecret;
    public final String prepareAppSecret;
    public final String debugAppSecret;

    public AppkeyInfo(String releaseAppSecret, String prepareAppSecret, String debugAppSecret) {
        this.releaseAppSecret = releaseAppSecret;
        this.prepareAppSecret = prepareAppSecret;
        this.debugAppSecret = debugAppSecret;
    }
}
