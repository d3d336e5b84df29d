package com.alipay.android.phone.mobilecommon.multimedia.file.data;

/** Stands in for the multimedia service's upload answer: its message. */
public class APFileUploadRsp {
    private String msg;

    public String getMsg() {
        return msg;
    }

    private String cloudId;

    /** The file server's id of the uploaded file. */
    public String getCloudId() {
        return cloudId;
    }
}
