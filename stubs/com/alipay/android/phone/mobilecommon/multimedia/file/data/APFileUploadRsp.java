package com.alipay.android.phone.mobilecommon.multimedia.file.data;

/** Stands in for the multimedia service's upload answer: its message. */
public class APFileUploadRsp {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
