package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;

/** Stands in for the multimedia image service's upload answer: the task (with the file server's id) and the return message. */
public class APImageUploadRsp {
    private APMultimediaTaskModel taskStatus;
    private String retmsg;

    public APMultimediaTaskModel getTaskStatus() {
        return taskStatus;
    }

    public String getRetmsg() {
        return retmsg;
    }
}
