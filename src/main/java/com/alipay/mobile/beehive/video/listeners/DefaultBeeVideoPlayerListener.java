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

    @Override
    public void playerStateChanged(int newState, int oldState) {
    }

    @Override
    public void onViewClicked(android.graphics.Point clickPoint, android.graphics.Point viewPoint) {
    }

    @Override
    public void onLossAudioFocus() {
    }

    @Override
    public void onGainAudioFocus() {
    }

    @Override
    public void onGetDefinitionInfo(com.alipay.mobile.beehive.video.base.definition.DefinitionInfo info) {
    }

    @Override
    public void playerPrepared(Bundle bundle) {
    }

    @Override
    public void onPlayerInfo(int what, String extra, Bundle bundle) {
    }

    @Override
    public void onFirstFrameRendered() {
    }

    @Override
    public void playerPlaying() {
    }

    @Override
    public void playerPaused() {
    }

    @Override
    public void playerBuffering() {
    }

    @Override
    public void playerBufferingEnd() {
    }

    @Override
    public void playerSeeking() {
    }

    @Override
    public void playerSeekComplete(boolean success) {
    }

    @Override
    public void onVideoSizeChanged(int width, int height, Bundle bundle) {
    }

    @Override
    public void playerToolbarAction(String action, boolean value, boolean extra) {
    }
}
