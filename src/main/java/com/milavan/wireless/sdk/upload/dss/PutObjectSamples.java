package com.milavan.wireless.sdk.upload.dss;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * Puts a local file into the object storage under the given key.
 */
public class PutObjectSamples {

    private final OSS oss;
    private final String bucketName;
    private final String objectKey;
    private final String uploadFilePath;

    public PutObjectSamples(OSS oss, String bucketName, String objectKey, String uploadFilePath) {
        this.oss = oss;
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadFilePath = uploadFilePath;
    }

    /** Returns null when the upload fails. */
    public PutObjectResult putObjectFromLocalFile() {
        try {
            return oss.putObject(new PutObjectRequest(bucketName, objectKey, uploadFilePath));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
