package com.alipay.android.phone.mobilecommon.multimedia.video.data;

/**
 * Stands in for the multimedia video service's cut/edit answer: an error code (negative on
 * failure), the stored video's id, its size, duration (ms) and file size, and the progress.
 */
public class APVideoCutRsp {
    public int errCode;
    public String id;
    public int targetWidht;
    public int targetHeight;
    public long duration;
    public long size;
    public int progress;

    /** The rotation of the written video, in degrees. */
    public int rotation;
}
