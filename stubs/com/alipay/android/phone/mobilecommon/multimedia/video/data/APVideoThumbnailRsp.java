// Stand-in for the multimedia SDK's thumbnail answer: the frame, or null when none could be read.
package com.alipay.android.phone.mobilecommon.multimedia.video.data;

import android.graphics.Bitmap;

public class APVideoThumbnailRsp {
    public Bitmap bitmap;
}
