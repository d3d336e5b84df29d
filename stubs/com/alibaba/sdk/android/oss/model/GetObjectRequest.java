package com.alibaba.sdk.android.oss.model;

/**
 * Stand-in for the object-storage SDK's download request.
 */
public class GetObjectRequest {

    private final String bucketName;
    private final String objectKey;

    public GetObjectRequest(String bucketName, String objectKey) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }
}
