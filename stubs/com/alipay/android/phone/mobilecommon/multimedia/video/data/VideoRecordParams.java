package com.alipay.android.phone.mobilecommon.multimedia.video.data;

/** Stand-in for the multimedia SDK's record settings: the resolution level. */
public class VideoRecordParams {
    public int recordResolution;
}
