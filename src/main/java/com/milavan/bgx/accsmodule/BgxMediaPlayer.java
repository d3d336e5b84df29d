package com.milavan.bgx.accsmodule;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

/**
 * Plays short raw sound resources through one reusable MediaPlayer on the music stream, skipping
 * playback while a phone call is active. The player is built lazily, released and cleared when a
 * sound finishes or fails, and rebuilt on the next play. play(String) turns a file name into a raw
 * resource id and calls play(int).
 */
public class BgxMediaPlayer {
    private static final String TAG = "CourierMediaPlayer";
    private static final float BEEP_VOLUME = 1.0f;
    private static final long VIBRATE_DURATION = 200L;
    private MediaPlayer mediaPlayer;
    private Context context;

    public BgxMediaPlayer(Context context){
        this.context = context;
    }

    /**
     * 创建播放器，播放结束或出错时释放
     */
    private void buildMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.release();
                // Clearing the field makes the next play build a new player instead of touching a
                // released one.
                BgxMediaPlayer.this.mediaPlayer = null;
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mp.release();
                BgxMediaPlayer.this.mediaPlayer = null;
                // Returning true marks the error handled, so the completion listener is not also
                // called.
                return true;
            }
        });
    }

    public void play(int resId) {
        try {
            if (!isCallStateIdle(context)) {
                Log.v(TAG, "phone is not idle no voice");
                return;
            }
            if (mediaPlayer == null) {
                buildMediaPlayer();
            }
            else if (mediaPlayer.isPlaying()) {
                // A sound still playing is cut off so the new one replaces it.
                mediaPlayer.stop();
            }
            // reset puts both fresh and reused players into the idle state that setDataSource
            // requires.
            mediaPlayer.reset();
            AssetFileDescriptor file = context.getResources().openRawResourceFd(resId);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(),
                        file.getLength());
            }
            finally {
                // The descriptor is closed once the player has taken its data source, whether or
                // not that succeeded.
                file.close();
            }
            mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                }
            });
            // Returns at once; the listener above starts playback when preparation finishes.
            mediaPlayer.prepareAsync();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void play(String voiceFile){
        if (TextUtils.isEmpty(voiceFile)){
            return;
        }
        String voiceFileName = voiceFile;
        // Cuts at the first dot: "ding.mp3" becomes "ding" and "a.b.mp3" becomes "a"; other
        // extensions are kept, so their lookup finds no resource.
        if (voiceFileName.endsWith(".mp3") || voiceFileName.endsWith(".wav")){
            voiceFileName = voiceFileName.substring(0,voiceFileName.indexOf("."));
        }
        int resId = context.getResources().getIdentifier(voiceFileName,"raw", context.getPackageName());
        // getIdentifier returns 0 when no raw resource has that name, and then nothing plays.
        if (resId != 0){
            this.play(resId);
        }
    }


    /**
     * 是否处于空闲（非通话）状态，无权限时视为空闲
     */
    public static boolean isCallStateIdle(Context context) {
        // With no context or no permission the call state cannot be read, so playback is allowed.
        if (context == null) {
            return true;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // A null TelephonyManager also counts as idle.
        if (tm != null && tm.getCallState() != TelephonyManager.CALL_STATE_IDLE){
            return false;
        }
        return true;
    }
}
