// Stand-in for the player SDK's play-event callback (the SDK is not in the tree): the media
// player's callbacks plus the video-info and state events of the video-id player. The player's own
// events have empty defaults; the one-letter names are the ones the beehive player view overrides
// (a() start, b() pause, c() stop, a(info) info ready, a(error) info failed, a(what, ...) info),
// and the full names run them.
package com.alipay.playerservice.listeners;

import android.media.MediaPlayer;

import com.alipay.playerservice.data.SdkVideoInfo;
import com.alipay.playerservice.error.VideoRequestError;
import com.alipay.uplayer.OnADCountListener;
import com.alipay.uplayer.OnADPlayListener;
import com.alipay.uplayer.OnCurrentPositionUpdateListener;
import com.alipay.uplayer.OnLoadingStatusListener;
import com.alipay.uplayer.OnMidADPlayListener;
import com.alipay.uplayer.OnPostADPlayListener;
import com.alipay.uplayer.OnQualityChangeListener;
import com.alipay.uplayer.OnRealVideoCompletionListener;
import com.alipay.uplayer.OnRealVideoStartListener;
import com.alipay.uplayer.OnScreenShotFinishListener;
import com.alipay.uplayer.OnCombineVideoListener;
import com.alipay.uplayer.OnSubtitleListener;
import com.alipay.uplayer.OnNetworkSpeedListener;
import com.alipay.uplayer.OnSliceUpdateListener;
import com.alipay.uplayer.OnTimeoutListener;
import com.alipay.playerservice.base.BaseMediaPlayer;

public interface PlayEventListener extends MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener,
        OnRealVideoCompletionListener, OnCurrentPositionUpdateListener, OnADPlayListener,
        OnPostADPlayListener, OnMidADPlayListener, OnRealVideoStartListener, OnLoadingStatusListener,
        OnADCountListener, OnQualityChangeListener, OnScreenShotFinishListener, OnCombineVideoListener,
        OnSubtitleListener, OnSliceUpdateListener, OnTimeoutListener, OnNetworkSpeedListener,
        BaseMediaPlayer.OnPlayHeartListener {

    @Override
    default void onHeartbeatNormal() {
    }

    @Override
    default void onHeartbeatHls() {
    }

    default void onLoadingStart() {
    }

    default void onLoadingEnd() {
    }


    default void onVideoInfoReady(SdkVideoInfo videoInfo) {
        a(videoInfo);
    }

    default void onVideoInfoFailed(VideoRequestError error) {
        a(error);
    }

    default void onPlayerInfo(int what, int extra, int currentPosition, Object obj) {
        a(what, extra, currentPosition, obj);
    }

    default void onPlayerResumed() {
        a();
    }

    default void onPlayerPaused() {
        b();
    }

    default void onPlayerStopped() {
        c();
    }

    default void onPlayerSeeking() {
    }

    default void onPreparing() {
    }

    default void onNoTrackStartLoading() {
    }

    default void onNoTrackEndLoading() {
    }

    default void clearListeners() {
    }

    default void a(SdkVideoInfo videoInfo) {
    }

    default void a(VideoRequestError error) {
    }

    default void a(int what, int extra, int currentPosition, Object obj) {
    }

    default void a() {
    }

    default void b() {
    }

    default void c() {
    }
}
