package com.milavan.wireless.hybridx.ecology.api.oss.inner;

/**
 * oss download request result
 */

public class OssDownloadResult {

    //whether the request succeeded
    public boolean success;
    //the file key in the oss
    public String objectKey;
    //the storage path of file
    public String filePath;
    //the oss result code
    public String errorCode;
    //the oss result msg
    public String errorMsg;

    /**
     * Prints all fields, including the error code and message, so one log line describes a failed
     * download.
     */
    @Override
    public String toString() {
        return "[success = "+success+",objectKey = "+objectKey+",filePath = "+filePath+",errorCode = "+errorCode+",errorMsg = "+errorMsg+",]";
    }
}
