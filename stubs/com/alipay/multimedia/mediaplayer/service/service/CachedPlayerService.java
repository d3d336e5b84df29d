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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the player SDK's cached player service, the delegate of APBaseMediaPlayerService.
 * The device player is the host's and is not here: this keeps the source, settings and play
 * state the calls set and tells the listeners of each change, without sound.
 */
public class CachedPlayerService implements IPlayerService {
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_STARTED = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_STOPPED = 5;

    private final APMediaPlayerService owner;
    private final Map<Class<?>, List<Object>> listeners = new HashMap<>();
    private int mode;
    private PlayerType type;
    private DataSourceBuilder source;
    private int state = STATE_IDLE;
    private long position;
    private int startPosition;
    private boolean looping;
    private boolean hls;
    private boolean mixedPlay;
    private float volume = 1f;
    private float systemVolume = 1f;
    private float speed = 1f;
    private int speakerMode = -1;
    private PlayError error;
    private APBaseMediaPlayerService.IMediaPlayerInsCounter insCounter;

    public CachedPlayerService(APMediaPlayerService owner) {
        this.owner = owner;
    }

    @Override
    public void onCreateService() {
        state = STATE_IDLE;
    }

    private void add(Class<?> type, Object listener) {
        if (listener == null) {
            return;
        }
        List<Object> list = listeners.get(type);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(type, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    private void remove(Class<?> type, Object listener) {
        List<Object> list = listeners.get(type);
        if (list != null) {
            list.remove(listener);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> of(Class<T> type) {
        List<Object> list = listeners.get(type);
        return list == null ? new ArrayList<T>() : new ArrayList<>((List<T>) list);
    }

    @Override
    public int getPlayerMode() {
        return mode;
    }

    @Override
    public void setPlayerMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void setPlayerType(PlayerType type) {
        this.type = type;
    }

    @Override
    public void addOnBufferingUpdateListener(APMediaPlayerService.OnBufferingUpdateListener listener) {
        add(APMediaPlayerService.OnBufferingUpdateListener.class, listener);
    }

    @Override
    public void addOnCompletionListener(APMediaPlayerService.OnCompletionListener listener) {
        add(APMediaPlayerService.OnCompletionListener.class, listener);
    }

    @Override
    public void addOnErrorListener(APMediaPlayerService.OnErrorListener listener) {
        add(APMediaPlayerService.OnErrorListener.class, listener);
    }

    @Override
    public void addOnInfoListener(APMediaPlayerService.OnInfoListener listener) {
        add(APMediaPlayerService.OnInfoListener.class, listener);
    }

    @Override
    public void addOnPausedListener(APMediaPlayerService.OnPausedListener listener) {
        add(APMediaPlayerService.OnPausedListener.class, listener);
    }

    @Override
    public void addOnPlayProgressUpdateListener(APMediaPlayerService.OnPlayProgressUpdateListener listener) {
        add(APMediaPlayerService.OnPlayProgressUpdateListener.class, listener);
    }

    @Override
    public void addOnPreparedListener(APMediaPlayerService.OnPreparedListener listener) {
        add(APMediaPlayerService.OnPreparedListener.class, listener);
    }

    @Override
    public void addOnPreparingListener(APMediaPlayerService.OnPreparingListener listener) {
        add(APMediaPlayerService.OnPreparingListener.class, listener);
    }

    @Override
    public void addOnSeekCompleteListener(APMediaPlayerService.OnSeekCompleteListener listener) {
        add(APMediaPlayerService.OnSeekCompleteListener.class, listener);
    }

    @Override
    public void addOnSeekingListener(APMediaPlayerService.OnSeekingListener listener) {
        add(APMediaPlayerService.OnSeekingListener.class, listener);
    }

    @Override
    public void addOnStartListener(APMediaPlayerService.OnStartListener listener) {
        add(APMediaPlayerService.OnStartListener.class, listener);
    }

    @Override
    public void addOnStopListener(APMediaPlayerService.OnStopListener listener) {
        add(APMediaPlayerService.OnStopListener.class, listener);
    }

    @Override
    public void removeOnBufferingUpdateListener(APMediaPlayerService.OnBufferingUpdateListener listener) {
        remove(APMediaPlayerService.OnBufferingUpdateListener.class, listener);
    }

    @Override
    public void removeOnCompletionListener(APMediaPlayerService.OnCompletionListener listener) {
        remove(APMediaPlayerService.OnCompletionListener.class, listener);
    }

    @Override
    public void removeOnErrorListener(APMediaPlayerService.OnErrorListener listener) {
        remove(APMediaPlayerService.OnErrorListener.class, listener);
    }

    @Override
    public void removeOnInfoListener(APMediaPlayerService.OnInfoListener listener) {
        remove(APMediaPlayerService.OnInfoListener.class, listener);
    }

    @Override
    public void removeOnPausedListener(APMediaPlayerService.OnPausedListener listener) {
        remove(APMediaPlayerService.OnPausedListener.class, listener);
    }

    @Override
    public void removeOnPlayProgressUpdateListener(APMediaPlayerService.OnPlayProgressUpdateListener listener) {
        remove(APMediaPlayerService.OnPlayProgressUpdateListener.class, listener);
    }

    @Override
    public void removeOnPreparedListener(APMediaPlayerService.OnPreparedListener listener) {
        remove(APMediaPlayerService.OnPreparedListener.class, listener);
    }

    @Override
    public void removeOnPreparingListener(APMediaPlayerService.OnPreparingListener listener) {
        remove(APMediaPlayerService.OnPreparingListener.class, listener);
    }

    @Override
    public void removeOnSeekCompleteListener(APMediaPlayerService.OnSeekCompleteListener listener) {
        remove(APMediaPlayerService.OnSeekCompleteListener.class, listener);
    }

    @Override
    public void removeOnSeekingListener(APMediaPlayerService.OnSeekingListener listener) {
        remove(APMediaPlayerService.OnSeekingListener.class, listener);
    }

    @Override
    public void removeOnStartListener(APMediaPlayerService.OnStartListener listener) {
        remove(APMediaPlayerService.OnStartListener.class, listener);
    }

    @Override
    public void removeOnStopListener(APMediaPlayerService.OnStopListener listener) {
        remove(APMediaPlayerService.OnStopListener.class, listener);
    }

    @Override
    public boolean cannotReplace() {
        return false;
    }

    @Override
    public void clearInsContext() {
        insCounter = null;
    }

    @Override
    public void closeSpeakerPhone() {
        speakerMode = -1;
    }

    @Override
    public void openSpeakerPhone(int mode) {
        speakerMode = mode;
    }

    @Override
    public int getBufferedPercent() {
        return source == null ? 0 : 100;
    }

    @Override
    public long getCurrentPosition() {
        return position;
    }

    @Override
    public String getDataSource() {
        return source == null ? null : source.getUrl();
    }

    /** No device player stands behind this service, so there is no length to read. */
    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public PlayError getError() {
        return error;
    }

    /** The device player is the host's; none is made here. */
    @Override
    public IMediaPlayer getMediaPlayer() {
        return null;
    }

    @Override
    public int getMediaPlayerState() {
        return state;
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    @Override
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public int getStartPosition() {
        return startPosition;
    }

    @Override
    public void setStartPosition(int start) {
        this.startPosition = start;
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
    }

    @Override
    public void setSystemVolume(float volume) {
        this.systemVolume = volume;
    }

    @Override
    public void invalidate() {
        error = null;
    }

    @Override
    public boolean isHls() {
        return hls;
    }

    @Override
    public void setHls(boolean hls) {
        this.hls = hls;
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public boolean isPlaying() {
        return state == STATE_STARTED;
    }

    @Override
    public void start() {
        if (source == null) {
            error = new PlayError(-1, "no data source");
            for (APMediaPlayerService.OnErrorListener l : of(APMediaPlayerService.OnErrorListener.class)) {
                l.onError(error);
            }
            return;
        }
        if (state == STATE_STARTED) {
            return;
        }
        if (state != STATE_PAUSED) {
            for (APMediaPlayerService.OnPreparingListener l : of(APMediaPlayerService.OnPreparingListener.class)) {
                l.onPreparing();
            }
            state = STATE_PREPARED;
            position = startPosition;
            for (APMediaPlayerService.OnPreparedListener l : of(APMediaPlayerService.OnPreparedListener.class)) {
                l.onPrepared();
            }
        }
        state = STATE_STARTED;
        for (APMediaPlayerService.OnStartListener l : of(APMediaPlayerService.OnStartListener.class)) {
            l.onStart();
        }
    }

    @Override
    public void pause() {
        if (state != STATE_STARTED) {
            return;
        }
        state = STATE_PAUSED;
        for (APMediaPlayerService.OnPausedListener l : of(APMediaPlayerService.OnPausedListener.class)) {
            l.onPaused();
        }
    }

    @Override
    public void pause(PlayOptions playOptions) {
        pause();
    }

    @Override
    public boolean pauseStatus() {
        return state == STATE_PAUSED;
    }

    @Override
    public void stop() {
        if (state != STATE_STARTED && state != STATE_PAUSED) {
            return;
        }
        state = STATE_STOPPED;
        position = 0;
        for (APMediaPlayerService.OnStopListener l : of(APMediaPlayerService.OnStopListener.class)) {
            l.onStop();
        }
    }

    @Override
    public void stopByReuse() {
        stop();
    }

    /** Ends this service's use: the player stops and the source and listeners are let go. */
    @Override
    public void release() {
        stop();
        source = null;
        state = STATE_IDLE;
        listeners.clear();
    }

    /** Lets the player go; the source stays for the next start. */
    @Override
    public void releasePlayer() {
        stop();
        state = STATE_IDLE;
    }

    @Override
    public void reset() {
        stop();
        source = null;
        error = null;
        state = STATE_IDLE;
    }

    @Override
    public void seekTo(int ms) {
        for (APMediaPlayerService.OnSeekingListener l : of(APMediaPlayerService.OnSeekingListener.class)) {
            l.onSeeking(ms);
        }
        position = ms;
        for (APMediaPlayerService.OnSeekCompleteListener l : of(APMediaPlayerService.OnSeekCompleteListener.class)) {
            l.onSeekComplete(ms);
        }
    }

    /** A new source stops what plays and waits, unprepared, for the next start. */
    @Override
    public void setDataSource(DataSourceBuilder builder) {
        stop();
        source = builder;
        error = null;
        state = STATE_IDLE;
    }

    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length) {
        setDataSource(DataSourceBuilder.newInstance().setDataSource(fd, offset, length).build());
    }

    @Override
    public void setDataSource(InputStream inputStream) {
        setDataSource(DataSourceBuilder.newInstance().setDataSource(inputStream).build());
    }

    @Override
    public void setDataSource(InputStream inputStream, Bundle param) {
        setDataSource(DataSourceBuilder.newInstance().setDataSource(inputStream).setBunldeParam(param).build());
    }

    @Override
    public void setDataSource(String url) {
        setDataSource(DataSourceBuilder.newInstance().setDataSource(url).build());
    }

    @Override
    public void setDataSource(String url, Bundle param) {
        setDataSource(DataSourceBuilder.newInstance().setDataSource(url).setBunldeParam(param).build());
    }

    @Override
    public void setDataSource(String url, Bundle param, String biz) {
        setDataSource(DataSourceBuilder.newInstance().setDataSource(url).setBunldeParam(param).setBusiness(biz).build());
    }

    @Override
    public void setDataSource(byte[] bytes) {
        setDataSource(DataSourceBuilder.newInstance().setDataSource(bytes).build());
    }

    @Override
    public void setDataSource(byte[] data, Bundle param) {
        setDataSource(DataSourceBuilder.newInstance().setDataSource(data).setBunldeParam(param).build());
    }

    @Override
    public void setMediaPlayerInsCountListener(APBaseMediaPlayerService.IMediaPlayerInsCounter countListener) {
        this.insCounter = countListener;
    }

    @Override
    public boolean shouldNotifyBusiness() {
        return true;
    }

    @Override
    public void supportMixedPlay(boolean bMix) {
        this.mixedPlay = bMix;
    }

    @Override
    public boolean supportMixedPlay() {
        return mixedPlay;
    }
}
