// Stand-in for the player SDK's empty play-event listener (the SDK is not in the tree): every
// callback does nothing, so a caller overrides only what it needs.
package com.alipay.playerservice.listeners;

import android.media.MediaPlayer;

import com.alipay.uplayer.AssSubtitle;

public class SimplePlayerEventListener implements PlayEventListener {
    @Override public void onBufferingUpdate(MediaPlayer mp, int percent) { }
    @Override public void onCompletion(MediaPlayer mp) { }
    @Override public boolean onError(MediaPlayer mp, int what, int extra) { return false; }
    @Override public void onPrepared(MediaPlayer mp) { }
    @Override public void onSeekComplete(MediaPlayer mp) { }
    @Override public void onVideoSizeChanged(MediaPlayer mp, int width, int height) { }
    @Override public void onRealVideoCompletion() { }
    @Override public void onCurrentPositionUpdate(int position, int infoType) { }
    @Override public boolean onStartPlayAD(int index) { return false; }
    @Override public boolean onEndPlayAD(int index) { return false; }
    @Override public boolean onStartPlayPostAD(int index) { return false; }
    @Override public boolean onEndPlayPostAD(int index) { return false; }
    @Override public boolean onStartPlayMidAD(int index) { return false; }
    @Override public boolean onEndPlayMidAD(int index) { return false; }
    @Override public void onLoadingMidADStart() { }
    @Override public void onRealVideoStart(int width, int height) { }
    @Override public void onStartLoading() { }
    @Override public void onEndLoading(Object extra) { }
    @Override public void onCountUpdate(int count) { }
    @Override public void onQualityChangeSuccess() { }
    @Override public void onQualitySmoothChangeFail() { }
    @Override public void onScreenShotFinished() { }
    @Override public void onScreenShotProgress(int progress) { }
    @Override public void onScreenShotError(int errorType) { }
    @Override public void onPreviewChange(Object object) { }
    @Override public void onPreviewEnd() { }
    @Override public void onCombineProgress(int progress) { }
    @Override public void onCombineVideoFinish() { }
    @Override public void onCombineError(int errorType) { }
    @Override public void onSubtitleUpdate(AssSubtitle assSubtitle) { }
    @Override public void onVideoSliceStart(int progress, int sliceId) { }
    @Override public void onVideoSliceEnd(int progress, int sliceId) { }
    @Override public void onTimeOut() { }
    @Override public void onNotifyChangeVideoQuality() { }
    @Override public void onSpeedUpdate(int speed) { }
}
