package com.alipay.multimedia.mediaplayer.service;

import android.os.Bundle;

import com.alipay.multimedia.apxmmusic.PlayError;

/**
 * The media player service that the framework's service container hands out by this interface's
 * name: one player, its source, playback control and the listeners told of its events.
 */
public interface APMediaPlayerService {

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(int percent);
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnErrorListener {
        void onError(PlayError error);
    }

    interface OnInfoListener {
        void onInfo(int what, int extra);
    }

    interface OnPausedListener {
        void onPaused();
    }

    interface OnPlayProgressUpdateListener {
        void onPlayProgressUpdate(long position);
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnPreparingListener {
        void onPreparing();
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(int ms);
    }

    interface OnSeekingListener {
        void onSeeking(int ms);
    }

    interface OnStartListener {
        void onStart();
    }

    interface OnStopListener {
        void onStop();
    }

    void setPlayerMode(int mode);

    void setDataSource(DataSourceBuilder builder);

    void setDataSource(String url);

    void setDataSource(String url, Bundle param);

    String getDataSource();

    void addOnStartListener(OnStartListener listener);

    void addOnPausedListener(OnPausedListener listener);

    void addOnStopListener(OnStopListener listener);

    void addOnErrorListener(OnErrorListener listener);

    void start();

    void pause();

    void stop();

    void seekTo(int ms);

    boolean isPlaying();

    long getCurrentPosition();

    void release();

    void releasePlayer();
}
