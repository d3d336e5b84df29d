package com.alipay.android.phone.mobilecommon.multimedia.video.data;

/** Stand-in for the multimedia SDK's face-detection result: the detector's code. */
public class APDetectionResult {
    public int code;
}
