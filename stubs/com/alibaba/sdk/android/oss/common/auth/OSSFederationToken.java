package com.alibaba.sdk.android.oss.common.auth;

/**
 * Stand-in for the object-storage SDK's temporary token, with its expiry as the service gave it.
 */
public class OSSFederationToken {

    private final String tempAK;
    private final String tempSK;
    private final String securityToken;
    private final String expiration;

    public OSSFederationToken(String tempAK, String tempSK, String securityToken, String expiration) {
        this.tempAK = tempAK;
        this.tempSK = tempSK;
        this.securityToken = securityToken;
        this.expiration = expiration;
    }

    public String getTempAK() {
        return tempAK;
    }

    public String getExpiration() {
        return expiration;
    }
}
