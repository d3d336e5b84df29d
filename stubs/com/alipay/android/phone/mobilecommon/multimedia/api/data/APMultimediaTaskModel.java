package com.alipay.android.phone.mobilecommon.multimedia.api.data;

/** Stands in for the multimedia service's task record: the id the file server gave the upload. */
public class APMultimediaTaskModel {
    private String cloudId;

    public String getCloudId() {
        return cloudId;
    }
}
