package com.milavan.sdk.common.media;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.multi.operate.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 快递员语音提示
 */
public class CourierMediaPlayer {

    private static final String TAG = "CourierMediaPlayer";

    private MediaPlayer mediaPlayer;
    private static final float BEEP_VOLUME = 1.0f;

    private static final long VIBRATE_DURATION = 200L;

    private  Context context;

    /**
     * Process-wide switch shared by all instances; SinentHelper toggles it.
     */
    static boolean _enable = true;
    public static void setEnable(boolean enable) {
        _enable = enable;
    }

    public CourierMediaPlayer(Context context) {
        this.context = context;
    }

    private void buildMediaPlayer() {
        buildMediaPlayer(null);
    }

    /**
     * The player releases itself and clears the field on completion or error, so the next play
     * builds a fresh one. Returning true from onError suppresses the completion callback.
     */
    private void buildMediaPlayer(final IPlayCallback callback) {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
            public void onCompletion(MediaPlayer player) {
                player.release();
                mediaPlayer = null;
                if (callback != null) {
                    callback.onComplated();
                }
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                player.release();
                mediaPlayer = null;
                return true;
            }
        });
    }

    public void playOnNewOrder() {

        play(R.raw.cn_neworder);
    }

    public void playOnCancelOrder() {
        play(R.raw.cn_cancelorder);
    }

    public void playOnCompanyOrder() {
        play(R.raw.cn_companyorder);
    }

    public void playOnAppendOrder() {
        play(R.raw.cn_appendorder);
    }

    /**
     * 改派成功
     */
    public void playTaskReassignSucceeded() {
        play(R.raw.cn_task_reassign_succeeded);
    }

    /**
     * 改派失败
     */
    public void playTaskReassignFailed() {
        play(R.raw.cn_task_reassign_failed);
    }

    @SuppressLint("MissingPermission")
    public static boolean isCallStateIdle(Context context) {
        if (context == null) {
            return true;
        }
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        if (result != PackageManager.PERMISSION_GRANTED) {
            // 未允许
            return true;
        }
        TelephonyManager telephonyManager =
            (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager == null || telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE;
    }


    /**
     * Skipped entirely while disabled or during a call. Any playback in progress is stopped and
     * the single player is reused for the new sound.
     */
    public void play(int id) {
        if (!_enable) {
            return;
        }

        if (!isCallStateIdle(context)) {
            // 通话状态 通话状态的哪来的声音播报？
            Log.v(TAG, "isCallStateIdle:false no player");
            return;
        }
        try {
            if (mediaPlayer == null) {
                buildMediaPlayer();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }

            mediaPlayer.reset();
            AssetFileDescriptor fileDescriptor = context.getResources().openRawResourceFd(id);
            try {

                mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
                    fileDescriptor.getStartOffset(), fileDescriptor.getLength());

            } finally {
                // The descriptor can be closed once the data source is set, so it is closed even
                // if setDataSource throws.
                fileDescriptor.close();
            }

            mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);

            // prepare() blocks, so it runs off the calling thread and starts playback as soon as
            // it finishes.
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

    /**
     * Accepts a raw resource name with or without an .mp3/.wav extension, e.g. "cn_neworder.mp3"
     * -> "cn_neworder". Unknown names resolve to 0 and are ignored.
     */
    public void play(String name) {

        if (TextUtils.isEmpty(name)) {
            return;
        }


        if (!_enable) {
            return;
        }
        if (name.endsWith(".mp3") || name.endsWith(".wav")) {
            // Cuts at the first dot, so "a.b.mp3" becomes "a".
            name = name.substring(0, name.indexOf("."));
        }

        int i = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        if (i != 0) {
            play(i);
        }

    }

    /**
     * Unlike play(int), this does not check call state. The callback is attached only when a new
     * player is built, so a reused player keeps its earlier completion callback.
     */
    public void playUrl(String url, final IPlayCallback callback) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (!_enable) {
            return;
        }
        try {
            if ( mediaPlayer == null) {
                buildMediaPlayer(callback);
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }

            mediaPlayer.reset();
            mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);

            mediaPlayer.setDataSource(url);

            OnPreparedListener mOnPreparedListener = new OnPreparedListener() {
                @Override
                public void onPrepared(final MediaPlayer player) {
                    player.start();
                    final Timer timer = new Timer();
                    // Polls progress once a second from a timer thread. It cancels when the
                    // position reaches the duration, and swallows exceptions after the player is
                    // released.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            try {
                                if (player == null) {
                                    if (timer != null) {
                                        timer.cancel();
                                    }
                                    return;
                                }
                                int currentPosition = player.getCurrentPosition();
                                int duration = player.getDuration();
                                // Callback is assumed non-null here. A null callback throws, and
                                // the empty catch swallows it, so the timer keeps polling.
                                callback.onProgress(currentPosition, duration);
                                if (currentPosition > 0 && currentPosition >= duration) {
                                    callback.onComplated();
                                    if (timer != null) {
                                        timer.cancel();
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }, 0, 1000);
                }
            };

            mediaPlayer.setOnPreparedListener(mOnPreparedListener);
            mediaPlayer.prepareAsync();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public interface IPlayCallback {
        void onComplated();

        void onProgress(int currentPosition, int duration);
    }




    /**
     * Releases the player, so the next play builds a new one. Does nothing when none exists.
     */
    public void stop() {
        try {
            if (mediaPlayer == null) {
                return;
            }
            mediaPlayer.release();
            mediaPlayer = null;
        } catch (Exception e) {
        }
    }

    public void pause() {
        try {
            if (mediaPlayer == null) {
                return;
            }

            mediaPlayer.pause();
        } catch (Exception e) {
        }

    }

    public void resume() {
        try {
            if (mediaPlayer == null) {
                return;
            }

            mediaPlayer.start();
        } catch (Exception e) {
        }

    }

}
