package com.alipay.android.phone.mobilecommon.multimedia.video.data;

import android.hardware.Camera;

/** Stand-in for the multimedia SDK's record answer: a result code and the camera in use. */
public class APVideoRecordRsp {
    public int mRspCode;
    public Camera mCamera;

    public APVideoRecordRsp(int rspCode) {
        this.mRspCode = rspCode;
    }
}
