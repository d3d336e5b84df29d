// Stand-in for the multimedia SDK's thumbnail request: the time (ms) and the size wanted.
package com.alipay.android.phone.mobilecommon.multimedia.video.data;

public class APVideoThumbnailReq {
    public long position;
    public int targetWidth;
    public int targetHeight;
}
