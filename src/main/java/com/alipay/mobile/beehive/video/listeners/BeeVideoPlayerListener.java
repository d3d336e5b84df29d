package com.alipay.mobile.beehive.video.listeners;

import android.os.Bundle;

/** What a player view tells its user: completion, errors, stop and progress. */
public interface BeeVideoPlayerListener {
    void playerPlayCompletion();

    void playerError(int code, String desc, Bundle extraInfo);

    void playerStopped();

    /** Positions and duration in milliseconds. */
    void onProgressUpdate(long position, long bufferedPosition, long duration);

    void playerStateChanged(int newState, int oldState);

    /** A tap on the player; the first point is where it landed, the second the view point read. */
    void onViewClicked(android.graphics.Point clickPoint, android.graphics.Point viewPoint);

    void onLossAudioFocus();

    void onGainAudioFocus();

    void onGetDefinitionInfo(com.alipay.mobile.beehive.video.base.definition.DefinitionInfo info);

    void playerPrepared(Bundle bundle);

    void onPlayerInfo(int what, String extra, Bundle bundle);

    void onFirstFrameRendered();

    void playerPlaying();

    void playerPaused();

    void playerBuffering();

    void playerBufferingEnd();

    void playerSeeking();

    void playerSeekComplete(boolean success);

    void onVideoSizeChanged(int width, int height, Bundle bundle);

    void playerToolbarAction(String action, boolean value, boolean extra);
}
