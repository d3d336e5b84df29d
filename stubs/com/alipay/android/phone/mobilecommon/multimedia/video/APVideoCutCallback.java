package com.alipay.android.phone.mobilecommon.multimedia.video;

import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoCutRsp;

/** Stands in for the multimedia video service's cut/edit callback: progress, then one finish. */
public interface APVideoCutCallback {
    void onVideoCutFinished(APVideoCutRsp rsp);

    void onProgress(APVideoCutRsp rsp);
}
