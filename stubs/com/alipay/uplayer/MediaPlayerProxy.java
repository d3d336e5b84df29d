// Stand-in for the native video player SDK's player proxy. The SDK's own decoder is a host not in
// this build; this one plays through Android's MediaPlayer, which also handles audio-only sources.
package com.alipay.uplayer;

import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;

public class MediaPlayerProxy {
    private final MediaPlayer player = new MediaPlayer();
    private Surface surface;
    private boolean renderVideo = true;

    public void setDataSource(String src) {
        try {
            player.setDataSource(src);
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("cannot open " + src, e);
        }
    }

    public void setTextureViewSurface(Surface surface) {
        this.surface = surface;
        if (renderVideo) {
            player.setSurface(surface);
        }
    }

    /** With rendering off the player gets no surface, so only the sound plays. */
    public void setRenderVideo(boolean render) {
        renderVideo = render;
        player.setSurface(render ? surface : null);
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    public void start() {
        player.start();
    }

    public void stop() {
        player.stop();
    }

    public void pause() {
        player.pause();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void seekTo(int msec) {
        player.seekTo(msec);
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public int getDuration() {
        return player.getDuration();
    }

    public void release() {
        player.release();
    }

    public void reset() {
        player.reset();
    }

    public void setIsLoopPlay(boolean loop) {
        player.setLooping(loop);
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        player.setOnPreparedListener(listener == null ? null : new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared(MediaPlayerProxy.this);
            }
        });
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        player.setOnCompletionListener(listener);
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        player.setOnBufferingUpdateListener(listener);
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
        player.setOnSeekCompleteListener(listener);
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        player.setOnErrorListener(listener);
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        player.setOnInfoListener(listener);
    }

    // Members the video-id player core calls. This stand-in decodes through Android's MediaPlayer:
    // the native player's extra callbacks (ads, slices, network figures, ...) are kept but never
    // fired, and its tuning options are accepted and ignored.
    private final java.util.Map<Class<?>, Object> callbacks = new java.util.HashMap<>();

    public MediaPlayerProxy() {
    }

    /** systemPlayer: decode with the system player; this stand-in always does. */
    public MediaPlayerProxy(boolean systemPlayer) {
    }

    public static boolean isUplayerSupported() {
        return false;
    }

    public boolean isUsingUMediaplayer() {
        return false;
    }

    /** A released system player refuses every call. */
    public boolean isReleased() {
        try {
            player.getCurrentPosition();
            return false;
        } catch (IllegalStateException e) {
            return true;
        }
    }

    public void setTextureViewSurface(Surface surface, Object mediaCodecObj) {
        setTextureViewSurface(surface);
    }

    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
        player.setOnVideoSizeChangedListener(listener);
    }

    public void setOnInfoListener(OnInfoListener listener) {
        callbacks.put(OnInfoListener.class, listener);
    }

    public void setOnLodingStatusListener(OnLoadingStatusListener listener) {
        callbacks.put(OnLoadingStatusListener.class, listener);
    }

    public void setmOnLodingStatusListenerNoTrack(OnLoadingStatusListenerNoTrack listener) {
        callbacks.put(OnLoadingStatusListenerNoTrack.class, listener);
    }

    public void setmOnNativeShotDownListener(OnNativeShotDownListener listener) {
        callbacks.put(OnNativeShotDownListener.class, listener);
    }

    public void setOnNetworkSpeedPerMinute(OnNetworkSpeedPerMinute listener) {
        callbacks.put(OnNetworkSpeedPerMinute.class, listener);
    }

    public void setOnVideoRealIpUpdateListener(OnVideoRealIpUpdateListener listener) {
        callbacks.put(OnVideoRealIpUpdateListener.class, listener);
    }

    public void setOnVideoIndexUpdateListener(OnVideoIndexUpdateListener listener) {
        callbacks.put(OnVideoIndexUpdateListener.class, listener);
    }

    public void setOnVideoCurrentIndexUpdateListener(OnVideoCurrentIndexUpdateListener listener) {
        callbacks.put(OnVideoCurrentIndexUpdateListener.class, listener);
    }

    public void setOnTimeoutListener(OnTimeoutListener listener) {
        callbacks.put(OnTimeoutListener.class, listener);
    }

    public void setOnSubtitleListener(OnSubtitleListener listener) {
        callbacks.put(OnSubtitleListener.class, listener);
    }

    public void setOnSliceUpdateListener(OnSliceUpdateListener listener) {
        callbacks.put(OnSliceUpdateListener.class, listener);
    }

    public void setOnScreenShotFinishListener(OnScreenShotFinishListener listener) {
        callbacks.put(OnScreenShotFinishListener.class, listener);
    }

    public void setOnRealVideoStartListener(OnRealVideoStartListener listener) {
        callbacks.put(OnRealVideoStartListener.class, listener);
    }

    public void setOnRealVideoCompletionListener(OnRealVideoCompletionListener listener) {
        callbacks.put(OnRealVideoCompletionListener.class, listener);
    }

    public void setOnQualityChangeListener(OnQualityChangeListener listener) {
        callbacks.put(OnQualityChangeListener.class, listener);
    }

    public void setOnPreLoadPlayListener(OnPreLoadPlayListener listener) {
        callbacks.put(OnPreLoadPlayListener.class, listener);
    }

    public void setOnPostADPlayListener(OnPostADPlayListener listener) {
        callbacks.put(OnPostADPlayListener.class, listener);
    }

    public void setOnNetworkSpeedListener(OnNetworkSpeedListener listener) {
        callbacks.put(OnNetworkSpeedListener.class, listener);
    }

    public void setOnNetworkErrorListener(OnNetworkErrorListener listener) {
        callbacks.put(OnNetworkErrorListener.class, listener);
    }

    public void setOnMidADPlayListener(OnMidADPlayListener listener) {
        callbacks.put(OnMidADPlayListener.class, listener);
    }

    public void setOnIsInitialListener(OnIsInitialListener listener) {
        callbacks.put(OnIsInitialListener.class, listener);
    }

    public void setOnHwDecodeErrorListener(OnHwDecodeErrorListener listener) {
        callbacks.put(OnHwDecodeErrorListener.class, listener);
    }

    public void setOnHttp302DelayListener(OnHttp302DelayListener listener) {
        callbacks.put(OnHttp302DelayListener.class, listener);
    }

    public void setOnDropVideoFramesListener(OnDropVideoFramesListener listener) {
        callbacks.put(OnDropVideoFramesListener.class, listener);
    }

    public void setOnCurrentPositionUpdateListener(OnCurrentPositionUpdateListener listener) {
        callbacks.put(OnCurrentPositionUpdateListener.class, listener);
    }

    public void setOnCpuUsageListener(OnCpuUsageListener listener) {
        callbacks.put(OnCpuUsageListener.class, listener);
    }

    public void setOnConnectDelayListener(OnConnectDelayListener listener) {
        callbacks.put(OnConnectDelayListener.class, listener);
    }

    public void setOnCombineVideoListener(OnCombineVideoListener listener) {
        callbacks.put(OnCombineVideoListener.class, listener);
    }

    public void setOnCdnSwitchListener(OnCdnSwitchListener listener) {
        callbacks.put(OnCdnSwitchListener.class, listener);
    }

    public void setOnBufferPercentUpdateListener(OnBufferPercentUpdateListener listener) {
        callbacks.put(OnBufferPercentUpdateListener.class, listener);
    }

    public void setOnADPlayListener(OnADPlayListener listener) {
        callbacks.put(OnADPlayListener.class, listener);
    }

    public void setOnADCountListener(OnADCountListener listener) {
        callbacks.put(OnADCountListener.class, listener);
    }

    public void setPlaySpeed(double speed) {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            try {
                player.setPlaybackParams(player.getPlaybackParams().setSpeed((float) speed));
            } catch (RuntimeException e) {
                // not prepared yet: the speed stays as it is
            }
        }
    }

    public void setAudioStreamType(int streamType) {
        player.setAudioStreamType(streamType);
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    public void enableVoice(int enable) {
        player.setVolume(enable == 0 ? 0f : 1f, enable == 0 ? 0f : 1f);
    }

    public void switchDataSource(String url) {
        player.reset();
        setDataSource(url);
        player.setSurface(renderVideo ? surface : null);
        prepareAsync();
    }

    public void changeVideoSize(int width, int height) {
    }

    public void setPositionFrequency(String frequency) {
    }

    public void setPlayerTimeoutProperty(java.util.Map<Integer, String> properties) {
    }

    public void setPropertyMap(java.util.Map<Integer, String> properties) {
    }

    public void setUseAliPlayer(boolean use) {
    }

    public void setEnableLocalStorage(boolean enable) {
    }

    public void setHevcDecodeCore(String core) {
    }

    public void setPursueVideoFrameType(int type) {
    }

    public void setLiveBufferProperty(String beforePlay, String playing) {
    }

    public void setStremType(int type) {
    }

    public void setCopyright_key_client(String key) {
    }

    public void setFirstSubtitleUrl(String url) {
    }

    public void setSecondSubtitleUrl(String url) {
    }

    public void setHLS(boolean hls) {
    }

    public void setDRM(boolean drm) {
    }

    public void setVideoRendCutMode(int mode, float ratioX, float ratioY) {
    }

    public void setLaifengTSMode(boolean tsMode) {
    }

    public void setHardwareDecode(boolean hardware) {
    }

    public void setVideoOrientation(int orientation) {
    }

    public void setMidADDataSource(String url) {
    }

    public void prepareMidAD() {
    }

    public void addPostADUrl(String url, double duration, int index) {
    }

    public void playPostAD() {
    }

    public void closePreloadDataSource(int index) {
    }

    public void switchPlayerMode(int mode, int arg) {
    }

    public String getHLSVariantList() {
        return "";
    }

    public double getAvgVideoBitrate() {
        return 0;
    }

    public double getVideoFrameRate() {
        return 0;
    }
}
