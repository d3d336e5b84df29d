package com.milavan.wireless.hybridx.ecology.api.oss.inner;

/**
 * oss upload request result
 */
public class OssUploadResult {

    //whether the request succeeded
    public boolean success;
    //the file key in the oss
    public String objectKey;
    //the storage path of file
    public String filePath;
    //the upload url of oss
    public String uploadUrl;
    //the oss result code
    public String errorCode;
    //the oss result msg
    public String errorMsg;

    /**
     * Prints all fields, including uploadUrl and the error details, in one bracketed line.
     */
    @Override
    public String toString() {
        return "[success = "+success+",objectKey = "+objectKey+",filePath = "+filePath+",uploadUrl = "+uploadUrl+",errorCode = "+errorCode+",errorMsg = "+errorMsg+",]";
    }
}
