package com.alipay.mobile.beehive.video.listeners;

import android.os.Bundle;

/** A player listener that ignores every call; users override what they need. */
public class DefaultBeeVideoPlayerListener implements BeeVideoPlayerListener {
    @Override
    public void playerPlayCompletion() {
    }

    @Override
    public void playerError(int code, String desc, Bundle extraInfo) {
    }

    @Override
    public void playerStopped() {
    }

    @Override
    public void onProgressUpdate(long position, long bufferedPosition, long duration) {
    }
}
