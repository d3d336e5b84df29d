package com.alipay.android.phone.mobilecommon.multimedia.file.data;

/** Stands in for the multimedia service's download answer: the request it answers, whose save path holds the file. */
public class APFileDownloadRsp {
    private APFileReq fileReq;

    public APFileReq getFileReq() {
        return fileReq;
    }

    public void setFileReq(APFileReq fileReq) {
        this.fileReq = fileReq;
    }
}
