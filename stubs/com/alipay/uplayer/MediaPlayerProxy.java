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
}
