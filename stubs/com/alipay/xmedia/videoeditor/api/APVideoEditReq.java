package com.alipay.xmedia.videoeditor.api;

import android.graphics.Bitmap;

/** Stands in for the media SDK's video edit request: the source, a colour filter id, a watermark and its region (x, y, width, height). */
public class APVideoEditReq {
    public String videoPath;
    public int filterId;
    public float[] roi;
    public Bitmap waterMark;

    /** The cut window, in ms. */
    public int startPositon;
    public int endPosition;
}
