package com.milavan.wireless.hybridx.ecology.api.oss.inner;

import java.io.Serializable;

/**
 * oss upload option
 */
public class OssUploadRequestParams implements Serializable {
    //the oss bucket name
    public String bucketName;
    //the file key in the oss
    public String objectKey;
    //the storage path of file
    public String filePath;

    //whether the result requires upload url，the default value is false
    public boolean needUploadUrl;
    //whether the upload url should be public
    public boolean needUploadUrlPublic;
    //the effective duration of upload url in seconds
    public long expiredTimeInSeconds;

    /**
     * Lists every field for logging; an unset expiry prints as 0.
     */
    @Override
    public String toString() {
        return "[bucketName = "+bucketName+",objectKey = "+objectKey+",filePath = "+filePath+",needUploadUrl = "+needUploadUrl+",needUploadUrlPublic = "+needUploadUrlPublic+",expiredTimeInSeconds = "+expiredTimeInSeconds+",]";
    }
}
