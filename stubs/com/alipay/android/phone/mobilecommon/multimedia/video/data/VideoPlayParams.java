package com.alipay.android.phone.mobilecommon.multimedia.video.data;

/**
 * Stand-in for the multimedia SDK's video play parameters: how the Sight play view gets its
 * source (a URL played at once, or a source given later).
 */
public class VideoPlayParams {
    public static final int TYPE_URL = 0;
    public static final int TYPE_LAZY = 1;

    public int mType = TYPE_URL;
}
