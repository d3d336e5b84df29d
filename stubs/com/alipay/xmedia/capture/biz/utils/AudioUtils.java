package com.alipay.xmedia.capture.biz.utils;

/**
 * Stand-in for the media SDK's audio helpers.
 */
public class AudioUtils {
    /** Samples in one frame over all channels. */
    public static int getDefaultFrameSize(int frameSize, int numberOfChannels) {
        return frameSize * Math.max(1, numberOfChannels);
    }
}
