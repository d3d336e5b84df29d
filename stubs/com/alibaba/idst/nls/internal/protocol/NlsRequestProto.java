package com.alibaba.idst.nls.internal.protocol;

import android.content.Context;

/**
 * Stand-in for the speech-synthesis SDK's request header: the app's user id.
 */
public class NlsRequestProto {
    private String appUserId;

    public NlsRequestProto(Context context) {
    }

    public void setApp_user_id(String appUserId) {
        this.appUserId = appUserId;
    }

    public String getApp_user_id() {
        return appUserId;
    }
}
