/*
 * Exposes the media player service API as a thin facade: each public method passes its arguments
 * straight to one IPlayerService held in mPlayerService, which the constructor creates as a
 * CachedPlayerService and starts. Listener registration, data source setup, playback control and
 * state queries all pass through unchanged, so state checks and listener dispatch happen in that
 * delegate. The only logic of its own is in release, which forwards only when the delegate reports
 * player mode 2, while releasePlayer always forwards. Subclasses can reach or replace the delegate
 * through the protected field.
 */
package com.alipay.multimedia.mediaplayer.service;

import android.os.Bundle;

import com.alipay.multimedia.apxmmusic.PlayError;
import com.alipay.multimedia.apxmmusic.PlayOptions;
import com.alipay.multimedia.mediaplayer.service.player.IMediaPlayer;
import com.alipay.multimedia.mediaplayer.service.service.CachedPlayerService;
import com.alipay.multimedia.mediaplayer.service.service.IPlayerService;

import java.io.FileDescriptor;
import java.io.InputStream;

public class APBaseMediaPlayerService implements APMediaPlayerService {

    /**
     * Receives every forwarded call. It is assigned in the constructor, and a subclass may
     * reassign it because the field is protected.
     */
    protected IPlayerService mPlayerService;

    /**
     * The delegate stores the mode and isPlugAndPlayMode reads it back, so the mode set here
     * decides whether a later release call reaches the delegate.
     */
    public void setPlayerMode(int mode) {
        mPlayerService.setPlayerMode(mode);
    }

    public void setPlayerType(IPlayerService.PlayerType type) {
        mPlayerService.setPlayerType(type);
    }

    /**
     * The delegate is given this facade as its owner, and onCreateService runs at once so the
     * service is set up before any other call. A subclass constructor runs after this point and
     * finds the service already created.
     */
    public APBaseMediaPlayerService() {
        mPlayerService = new CachedPlayerService(this);
        mPlayerService.onCreateService();
    }

    /**
     * <mode id="2">当前是否为插拔模式</mode>
     *
     * @return
     */
    private boolean isPlugAndPlayMode() {
        // Asks the delegate for the mode on each call instead of caching it, so a setPlayerMode
        // made at any time takes effect at the next release.
        return mPlayerService.getPlayerMode() == 2;
    }

    /**
     * This and the other add and remove listener methods forward unchanged, so the delegate alone
     * decides what happens with null or repeated listeners.
     */
    public void addOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mPlayerService.addOnBufferingUpdateListener(listener);
    }

    public void addOnCompletionListener(OnCompletionListener listener) {
        mPlayerService.addOnCompletionListener(listener);
    }

    public void addOnErrorListener(OnErrorListener listener) {
        mPlayerService.addOnErrorListener(listener);
    }

    public void addOnInfoListener(OnInfoListener listener) {
        mPlayerService.addOnInfoListener(listener);
    }

    public void addOnPausedListener(OnPausedListener listener) {
        mPlayerService.addOnPausedListener(listener);
    }

    public void addOnPlayProgressUpdateListener(OnPlayProgressUpdateListener listener) {
        mPlayerService.addOnPlayProgressUpdateListener(listener);
    }

    public void addOnPreparedListener(OnPreparedListener listener) {
        mPlayerService.addOnPreparedListener(listener);
    }

    public void addOnPreparingListener(OnPreparingListener listener) {
        mPlayerService.addOnPreparingListener(listener);
    }

    public void addOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mPlayerService.addOnSeekCompleteListener(listener);
    }

    public void addOnSeekingListener(OnSeekingListener listener) {
        mPlayerService.addOnSeekingListener(listener);
    }

    public void addOnStartListener(OnStartListener listener) {
        mPlayerService.addOnStartListener(listener);
    }

    public void addOnStopListener(OnStopListener listener) {
        mPlayerService.addOnStopListener(listener);
    }

    public boolean cannotReplace() {
        return mPlayerService.cannotReplace();
    }

    public void clearInsContext() {
        mPlayerService.clearInsContext();
    }

    public void closeSpeakerPhone() {
        mPlayerService.closeSpeakerPhone();
    }

    public int getBufferedPercent() {
        return mPlayerService.getBufferedPercent();
    }

    public long getCurrentPosition() {
        return mPlayerService.getCurrentPosition();
    }

    public String getDataSource() {
        return mPlayerService.getDataSource();
    }

    public long getDuration() {
        return mPlayerService.getDuration();
    }

    public PlayError getError() {
        return mPlayerService.getError();
    }

    public IMediaPlayer getMediaPlayer() {
        return mPlayerService.getMediaPlayer();
    }

    public int getMediaPlayerState() {
        return mPlayerService.getMediaPlayerState();
    }

    public float getSpeed() {
        return mPlayerService.getSpeed();
    }

    public int getStartPosition() {
        return mPlayerService.getStartPosition();
    }

    public float getVolume() {
        return mPlayerService.getVolume();
    }

    public void invalidate() {
        mPlayerService.invalidate();
    }

    public boolean isHls() {
        return mPlayerService.isHls();
    }

    public boolean isLooping() {
        return mPlayerService.isLooping();
    }

    public boolean isPlaying() {
        return mPlayerService.isPlaying();
    }

    public void openSpeakerPhone(int mode) {
        mPlayerService.openSpeakerPhone(mode);
    }

    /**
     * 暂停播放器
     */
    public void pause() {
        mPlayerService.pause();
    }

    public void pause(PlayOptions playOptions) {
        mPlayerService.pause(playOptions);
    }

    public boolean pauseStatus() {
        return mPlayerService.pauseStatus();
    }

    /**
     * Forwards only when the delegate's mode is 2. In any other mode the call returns without
     * doing anything, so code that needs the delegate's release in every mode has to call
     * releasePlayer instead.
     */
    public void release() {
        if (isPlugAndPlayMode()) {
            mPlayerService.release();
        }
    }

    /**
     * Unlike release, this reaches the delegate whatever the current player mode is.
     */
    public void releasePlayer() {
        mPlayerService.releasePlayer();
    }

    public void removeOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mPlayerService.removeOnBufferingUpdateListener(listener);
    }

    public void removeOnCompletionListener(OnCompletionListener listener) {
        mPlayerService.removeOnCompletionListener(listener);
    }

    public void removeOnErrorListener(OnErrorListener listener) {
        mPlayerService.removeOnErrorListener(listener);
    }

    public void removeOnInfoListener(OnInfoListener listener) {
        mPlayerService.removeOnInfoListener(listener);
    }

    public void removeOnPausedListener(OnPausedListener listener) {
        mPlayerService.removeOnPausedListener(listener);
    }

    public void removeOnPlayProgressUpdateListener(OnPlayProgressUpdateListener listener) {
        mPlayerService.removeOnPlayProgressUpdateListener(listener);
    }

    public void removeOnPreparedListener(OnPreparedListener listener) {
        mPlayerService.removeOnPreparedListener(listener);
    }

    public void removeOnPreparingListener(OnPreparingListener listener) {
        mPlayerService.removeOnPreparingListener(listener);
    }

    public void removeOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mPlayerService.removeOnSeekCompleteListener(listener);
    }

    public void removeOnSeekingListener(OnSeekingListener listener) {
        mPlayerService.removeOnSeekingListener(listener);
    }

    public void removeOnStartListener(OnStartListener listener) {
        mPlayerService.removeOnStartListener(listener);
    }

    public void removeOnStopListener(OnStopListener listener) {
        mPlayerService.removeOnStopListener(listener);
    }

    public void reset() {
        mPlayerService.reset();
    }

    public void seekTo(int ms) {
        mPlayerService.seekTo(ms);
    }

    /**
     * The builder overload carries the source together with surface, stream type, preload and sync
     * flags in one object. The raw-source overloads below hand their arguments on as they are and
     * build nothing here.
     */
    public void setDataSource(DataSourceBuilder builder) {
        mPlayerService.setDataSource(builder);
    }

    public void setDataSource(FileDescriptor fd, long offset, long length) {
        mPlayerService.setDataSource(fd, offset, length);
    }

    public void setDataSource(InputStream inputStream) {
        mPlayerService.setDataSource(inputStream);
    }

    public void setDataSource(InputStream inputStream, Bundle param) {
        mPlayerService.setDataSource(inputStream, param);
    }

    public void setDataSource(String url) {
        mPlayerService.setDataSource(url);

    }

    public void setDataSource(String url, Bundle param) {
        mPlayerService.setDataSource(url, param);
    }

    public void setDataSource(String url, Bundle param, String biz) {
        mPlayerService.setDataSource(url, param, biz);

    }

    public void setDataSource(byte[] bytes) {
        mPlayerService.setDataSource(bytes);
    }

    public void setDataSource(byte[] data, Bundle param) {
        mPlayerService.setDataSource(data, param);
    }

    public void setHls(boolean hls) {
        mPlayerService.setHls(hls);
    }

    public void setLooping(boolean looping) {
        mPlayerService.setLooping(looping);
    }

    public void setMediaPlayerInsCountListener(IMediaPlayerInsCounter countListener) {
        mPlayerService.setMediaPlayerInsCountListener(countListener);
    }

    public void setSpeed(float speed) {
        mPlayerService.setSpeed(speed);
    }

    public void setStartPosition(int start) {
        mPlayerService.setStartPosition(start);
    }

    public void setSystemVolume(float volume) {
        mPlayerService.setSystemVolume(volume);
    }

    public void setVolume(float volume) {
        mPlayerService.setVolume(volume);
    }

    public boolean shouldNotifyBusiness() {
        return mPlayerService.shouldNotifyBusiness();
    }

    public void start() {
        mPlayerService.start();
    }

    public void stop() {
        mPlayerService.stop();
    }

    public void stopByReuse() {
        mPlayerService.stopByReuse();
    }

    /**
     * A callback that only passes through setMediaPlayerInsCountListener. This class never calls
     * onInsCount itself and only hands the counter to the delegate.
     */
    public interface IMediaPlayerInsCounter {
        int onInsCount();
    }

    /**
     * A setter and a getter share this name, and whether a boolean is passed decides which one is
     * called.
     */
    public void supportMixedPlay(boolean bMix) {
        mPlayerService.supportMixedPlay(bMix);
    }

    public boolean supportMixedPlay() {
        return mPlayerService.supportMixedPlay();
    }
}
