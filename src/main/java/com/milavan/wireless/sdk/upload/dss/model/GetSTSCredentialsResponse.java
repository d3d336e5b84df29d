package com.milavan.wireless.sdk.upload.dss.model;

/**
 * Answer of getStsCredentials.do: temporary storage credentials and where the bucket is.
 */
public class GetSTSCredentialsResponse extends BaseDssResponse {

    private String accessKeyId;

    private String accessKeySecret;

    private String securityToken;

    private String bucketName;

    private String endpoint;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getEndpoint() {
        return endpoint;
    }
}
