package com.milavan.wireless.hybridx.ecology.api.oss.inner;

import java.io.Serializable;

/**
 * oss download option
 */
public class OssDownloadRequestParams implements Serializable {
    //the oss bucket name
    public String bucketName;
    //the file key in the oss
    public String objectKey;
    //the storage path of file
    public String filePath;

    /**
     * Lists every field, including nulls, in one bracketed line for logging.
     */
    @Override
    public String toString() {
        return "[bucketName = "+bucketName+",objectKey = "+objectKey+",filePath = "+filePath+",]";
    }
}
