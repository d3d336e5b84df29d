package com.alipay.mobile.beehive.video.listeners;

import android.os.Bundle;

/** What a player view tells its user: completion, errors, stop and progress. */
public interface BeeVideoPlayerListener {
    void playerPlayCompletion();

    void playerError(int code, String desc, Bundle extraInfo);

    void playerStopped();

    /** Positions and duration in milliseconds. */
    void onProgressUpdate(long position, long bufferedPosition, long duration);
}
