package com.alipay.mobile.beehive.video.listeners;

import android.os.Bundle;

/**
 * What a player controller reports to its view: state changes, buffering, progress, size and
 * errors.
 */
public interface IStateInfoListener {
    /** False while playback must wait, for example for the user to accept mobile data. */
    boolean shouldContinuePlay();

    void onBufferingStart();

    void onBufferingUpdate(int percent, Bundle bundle);

    void onBufferingComplete(Bundle bundle);

    void onInited();

    void onPrepared(Bundle bundle);

    boolean onInfo(int what, String extra, Bundle bundle);

    void onRealVideoStart();

    void onPlaying();

    void onPaused();

    void onCompletion(Bundle bundle);

    void onStopped();

    void onReleased();

    void onError(int what, String extra, Bundle bundle, boolean isUpsError);

    void onSeekStart();

    void onSeekComplete(Bundle bundle);

    void onVideoSizeChanged(int width, int height, Bundle bundle);

    void onVideoFileSizeChanged(long fileSize);

    void onProgressUpdate(long val, long buf);
}
