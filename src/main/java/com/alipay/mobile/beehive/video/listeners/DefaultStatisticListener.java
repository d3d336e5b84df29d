package com.alipay.mobile.beehive.video.listeners;

import android.media.MediaPlayer;

import com.alipay.playerservice.listeners.PlayStatisticListener;

/**
 * A player statistics listener that ignores every figure; the player view overrides the ones it
 * reports.
 */
public class DefaultStatisticListener implements PlayStatisticListener {
    @Override public void onInfo(int what, int extra, int currentPosition, Object obj, long nativeMainThread) { }
    @Override public void onError(MediaPlayer player, int what, int extra, int msg, Object obj) { }
    @Override public void onVideoConnectDelay(int time) { }
    @Override public void onAdConnectDelay(int time) { }
    @Override public void onVideo302Delay(int time) { }
    @Override public void onAd302Delay(int time) { }
    @Override public void onIsInitial(int totalBitrate) { }
    @Override public void onDropVideoFrames(int droppedVideoFrames) { }
    @Override public void onVideoRealIpUpdate(int port, int ipAddress) { }
    @Override public void onVideoIndexUpdate(int videoIndex, int index) { }
    @Override public void onVideoCurrentIndexUpdate(int videoIndex) { }
    @Override public void onCdnSwitch() { }
    @Override public void onCpuUsage(int percent) { }
    @Override public void onSpeedUpdate(int speed) { }
    @Override public void onReceivePlayByPreload(String s) { }
    @Override public void onTimeOut() { }
    @Override public void onNotifyChangeVideoQuality() { }
    @Override public void onVideoSliceStart(int progress, int sliceId) { }
    @Override public void onVideoSliceEnd(int progress, int sliceId) { }
    @Override public void onQualityChangeSuccess() { }
    @Override public void onQualitySmoothChangeFail() { }
    @Override public void onStartLoading(Object obj) { }
    @Override public void onLoadingStart() { }
    @Override public void onLoadingEnd() { }
}
