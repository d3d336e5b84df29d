package com.alipay.android.phone.mobilecommon.multimedia.file.data;

/** Stands in for the multimedia service's upload request: which file, for which business, public or not. */
public class APFileReq {
    private boolean isPublic;
    private String uploadIdentifier;
    private String bizType;

    public void setPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    public void setUploadIdentifier(String uploadIdentifier) {
        this.uploadIdentifier = uploadIdentifier;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    private String savePath;

    /** The local file to upload. */
    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    private String cloudId;

    /** The file server's id of a file to download. */
    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public String getSavePath() {
        return savePath;
    }
}
