package com.milavan.wireless.sdk.upload.dss;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;

/**
 * Gets one object from the object storage.
 */
public class GetObjectSamples {

    private final OSS oss;
    private final String bucketName;
    private final String objectKey;

    public GetObjectSamples(OSS oss, String bucketName, String objectKey) {
        this.oss = oss;
        this.bucketName = bucketName;
        this.objectKey = objectKey;
    }

    /** Returns null when the download fails. */
    public GetObjectResult getObjectSample() {
        try {
            return oss.getObject(new GetObjectRequest(bucketName, objectKey));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
