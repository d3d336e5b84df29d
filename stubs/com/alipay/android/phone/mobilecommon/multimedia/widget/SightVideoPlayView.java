package com.alipay.android.phone.mobilecommon.multimedia.widget;

import android.content.Context;
import android.widget.VideoView;

import com.alipay.android.phone.mobilecommon.multimedia.video.data.VideoPlayParams;

/**
 * Stand-in for the multimedia SDK's short-video ("Sight") play view, a host player: it plays
 * through the platform's VideoView and keeps the params it was made with.
 */
public class SightVideoPlayView extends VideoView {
    private final VideoPlayParams mParams;

    public SightVideoPlayView(Context context, VideoPlayParams params) {
        super(context);
        mParams = params;
    }

    public VideoPlayParams getParams() {
        return mParams;
    }
}
