package com.alipay.xmedia.videoeditor.api;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.multimedia.video.APVideoCutCallback;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoCutRsp;

/**
 * Stands in for the media SDK's native video editor (cut, filter, watermark; an engine not in this
 * build): no edit can run, so every edit finishes at once with an error code.
 */
public class APVideoEditor {
    /** The error code of an edit that the absent native editor cannot run. */
    public static final int ERR_NO_EDITOR = -1;

    public void init(Context context, String videoPath) {
    }

    public void startEdit(APVideoEditReq req, APVideoCutCallback callback) {
        APVideoCutRsp rsp = new APVideoCutRsp();
        rsp.errCode = ERR_NO_EDITOR;
        callback.onVideoCutFinished(rsp);
    }

    public void release() {
    }
}
