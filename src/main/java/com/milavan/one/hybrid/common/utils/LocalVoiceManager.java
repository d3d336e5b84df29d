/*
 * Plays a local audio file through one lazily built MediaPlayer, and returns whatever
 * VoiceFileUtil.createVoiceFile gives for a text. playLocalVoiceFile builds the player when the
 * field is null, otherwise stops it if playing; it then resets it, sets the source and prepares
 * and starts it on a new thread. The completion and error listeners release the player and clear
 * the field, so the next play builds a fresh one.
 */
package com.milavan.one.hybrid.common.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.IOException;

public class LocalVoiceManager {


    private static final float BEEP_VOLUME = 1.0f;
    private static final long VIBRATE_DURATION = 200L;

    private MediaPlayer mediaPlayer;
    private Context context;

    public LocalVoiceManager(Context context) {
        this.context = context;
    }

    private void buildMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.release();
                LocalVoiceManager.this.mediaPlayer = null;
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                mediaPlayer.release();
                LocalVoiceManager.this.mediaPlayer = null;
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
    }

    /**
     * Any failure, including throwables other than IOException, leaves the result null.
     */
    public String getLocalVoiceFile(String text) {
        String mp3LocalPutchPath = null;
        try {
            mp3LocalPutchPath = VoiceFileUtil.createVoiceFile(context, text);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }
        return mp3LocalPutchPath;
    }

    private String formatTextToRead(String text) {
        try {
            if (null != text) {
                // replaceAll takes regular expressions, hence the escaped dot: ':' becomes the
                // full-width colon and '.' becomes '_'.
                text = text.replaceAll(":", "：");
                text = text.replaceAll("\\.", "_");
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return text;
    }

    public void playLocalVoiceFile(String localPutchPath) {
        if (TextUtils.isEmpty(localPutchPath)) {
            return;
        }
        try {
            if (null == mediaPlayer) {
                buildMediaPlayer();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            // reset puts a stopped or newly built player in the idle state that setDataSource
            // requires.
            mediaPlayer.reset();
            mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
            mediaPlayer.setDataSource(localPutchPath);


            //在子线程中准备并播放
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
