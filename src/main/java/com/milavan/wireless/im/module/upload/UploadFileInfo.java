/*
 * Mutable holder describing one file to upload. The upload code shown reads only the file path,
 * using it both as the file to send and to derive the object key.
 */
package com.milavan.wireless.im.module.upload;

import java.util.Map;

public class UploadFileInfo {

    private String mFilePath;
    private String mFileType;
    private Map<String, String> mExtraInfo;

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String filePath) {
        this.mFilePath = filePath;
    }

    public String getFileType() {
        return mFileType;
    }

    public void setFileType(String fileType) {
        this.mFileType = fileType;
    }

    public Map<String, String> getExtraInfo() {
        return mExtraInfo;
    }

    /**
     * Keeps the given map itself, not a copy.
     */
    public void setExtraInfo(Map<String, String> extraInfo) {
        this.mExtraInfo = extraInfo;
    }

}
