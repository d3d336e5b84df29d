// Stand-in for the liveness SDK's audio prompt service: plays the prompt's raw sound with the
// platform media player (one at a time) and answers its length in ms, 0 when it can not be played.
package com.alibaba.security.biometrics.face.auth.service.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.alibaba.security.biometrics.util.LogUtil;

public class MediaService implements IMediaService {
    private final Context context;
    private MediaPlayer player;

    public MediaService(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public synchronized int play(int rawId) {
        stop();
        try {
            player = MediaPlayer.create(context, rawId);
            if (player == null) {
                return 0;
            }
            player.start();
            return Math.max(0, player.getDuration());
        } catch (Exception e) {
            LogUtil.e(e);
            stop();
            return 0;
        }
    }

    @Override
    public synchronized boolean isPlaying() {
        try {
            return player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Override
    public boolean isMute() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager == null || audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
    }

    @Override
    public synchronized void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                // not started
            }
            player.release();
            player = null;
        }
    }
}
