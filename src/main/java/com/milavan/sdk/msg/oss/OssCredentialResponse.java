package com.milavan.sdk.msg.oss;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Temporary OSS credentials for IM file upload; expiration is the time, in milliseconds, after
 * which they must be fetched again.
 */
public class OssCredentialResponse {
    @JSONField(name = "access_key_id")
    private String accessKeyId;
    @JSONField(name = "access_key_secret")
    private String accessKeySecret;
    @JSONField(name = "security_token")
    private String securityToken;
    @JSONField(name = "expiration")
    private long expiration;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public long getExpiration() {
        return expiration;
    }

    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }
}
