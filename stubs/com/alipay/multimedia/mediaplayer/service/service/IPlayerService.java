package com.alipay.multimedia.mediaplayer.service.service;

import android.os.Bundle;

import com.alipay.multimedia.apxmmusic.PlayError;
import com.alipay.multimedia.apxmmusic.PlayOptions;
import com.alipay.multimedia.mediaplayer.service.APBaseMediaPlayerService;
import com.alipay.multimedia.mediaplayer.service.APMediaPlayerService;
import com.alipay.multimedia.mediaplayer.service.DataSourceBuilder;
import com.alipay.multimedia.mediaplayer.service.player.IMediaPlayer;

import java.io.FileDescriptor;
import java.io.InputStream;

/**
 * Stand-in for the player SDK's player-service contract: what APBaseMediaPlayerService forwards
 * to its delegate.
 */
public interface IPlayerService {

    /** The SDK's kinds of player; the tree names none of them. */
    enum PlayerType {
    }

    void onCreateService();

    int getPlayerMode();

    void release();

    void setPlayerMode(int mode);

    void setPlayerType(PlayerType type);

    void addOnBufferingUpdateListener(APMediaPlayerService.OnBufferingUpdateListener listener);

    void addOnCompletionListener(APMediaPlayerService.OnCompletionListener listener);

    void addOnErrorListener(APMediaPlayerService.OnErrorListener listener);

    void addOnInfoListener(APMediaPlayerService.OnInfoListener listener);

    void addOnPausedListener(APMediaPlayerService.OnPausedListener listener);

    void addOnPlayProgressUpdateListener(APMediaPlayerService.OnPlayProgressUpdateListener listener);

    void addOnPreparedListener(APMediaPlayerService.OnPreparedListener listener);

    void addOnPreparingListener(APMediaPlayerService.OnPreparingListener listener);

    void addOnSeekCompleteListener(APMediaPlayerService.OnSeekCompleteListener listener);

    void addOnSeekingListener(APMediaPlayerService.OnSeekingListener listener);

    void addOnStartListener(APMediaPlayerService.OnStartListener listener);

    void addOnStopListener(APMediaPlayerService.OnStopListener listener);

    boolean cannotReplace();

    void clearInsContext();

    void closeSpeakerPhone();

    int getBufferedPercent();

    long getCurrentPosition();

    String getDataSource();

    long getDuration();

    PlayError getError();

    IMediaPlayer getMediaPlayer();

    int getMediaPlayerState();

    float getSpeed();

    int getStartPosition();

    float getVolume();

    void invalidate();

    boolean isHls();

    boolean isLooping();

    boolean isPlaying();

    void openSpeakerPhone(int mode);

    void pause();

    void pause(PlayOptions playOptions);

    boolean pauseStatus();

    void releasePlayer();

    void removeOnBufferingUpdateListener(APMediaPlayerService.OnBufferingUpdateListener listener);

    void removeOnCompletionListener(APMediaPlayerService.OnCompletionListener listener);

    void removeOnErrorListener(APMediaPlayerService.OnErrorListener listener);

    void removeOnInfoListener(APMediaPlayerService.OnInfoListener listener);

    void removeOnPausedListener(APMediaPlayerService.OnPausedListener listener);

    void removeOnPlayProgressUpdateListener(APMediaPlayerService.OnPlayProgressUpdateListener listener);

    void removeOnPreparedListener(APMediaPlayerService.OnPreparedListener listener);

    void removeOnPreparingListener(APMediaPlayerService.OnPreparingListener listener);

    void removeOnSeekCompleteListener(APMediaPlayerService.OnSeekCompleteListener listener);

    void removeOnSeekingListener(APMediaPlayerService.OnSeekingListener listener);

    void removeOnStartListener(APMediaPlayerService.OnStartListener listener);

    void removeOnStopListener(APMediaPlayerService.OnStopListener listener);

    void reset();

    void seekTo(int ms);

    void setDataSource(DataSourceBuilder builder);

    void setDataSource(FileDescriptor fd, long offset, long length);

    void setDataSource(InputStream inputStream);

    void setDataSource(InputStream inputStream, Bundle param);

    void setDataSource(String url);

    void setDataSource(String url, Bundle param);

    void setDataSource(String url, Bundle param, String biz);

    void setDataSource(byte[] bytes);

    void setDataSource(byte[] data, Bundle param);

    void setHls(boolean hls);

    void setLooping(boolean looping);

    void setMediaPlayerInsCountListener(APBaseMediaPlayerService.IMediaPlayerInsCounter countListener);

    void setSpeed(float speed);

    void setStartPosition(int start);

    void setSystemVolume(float volume);

    void setVolume(float volume);

    boolean shouldNotifyBusiness();

    void start();

    void stop();

    void stopByReuse();

    void supportMixedPlay(boolean bMix);

    boolean supportMixedPlay();
}
