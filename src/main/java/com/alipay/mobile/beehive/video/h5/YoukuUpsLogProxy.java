package com.alipay.mobile.beehive.video.h5;

import com.alipay.mobile.beehive.utils.LogUtils;
import com.youku.upsplayer.util.UpsLogProxy;

/**
 * Hands the video-info client's log lines to beehive's log.
 */
public class YoukuUpsLogProxy implements UpsLogProxy.UpsLogWorker {
    @Override
    public void log(String tag, String msg) {
        LogUtils.info(tag, msg);
    }
}
