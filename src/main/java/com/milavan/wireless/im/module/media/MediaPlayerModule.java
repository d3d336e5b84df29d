/*
 * Plays the audio of an AudioMessageContent from its URL with one MediaPlayer, which play creates
 * on demand and stop releases. play resets any existing player, sets the new source and prepares
 * it asynchronously. The prepared listener starts playback, the completion listener releases the
 * player, and the MediaPlayListener hears each step. A new play stops the current clip, so one
 * clip plays at a time.
 */
package com.milavan.wireless.im.module.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.milavan.wireless.im.message.creator.AudioMessageContent;

import java.io.IOException;
import java.util.Map;

public class MediaPlayerModule implements IMediaPlayerModule {

    private static final String TAG = MediaPlayerModule.class.getSimpleName();

    private Context mContext = null;
    private MediaPlayer mMediaPlayer;
    private boolean isPlaying = false;

    public MediaPlayerModule(Context context) {
        this.mContext = context;
    }

    @Override
    public boolean initialize(Map<String, Object> arg) {
        return true;
    }

    @Override
    public void recycle() {

    }

    @Override
    public void play(AudioMessageContent content, final MediaPlayListener listener) {
        String url = content.getUrl();

        // A new player is set up non-looping on the music stream; an existing one is stopped
        // first, and the IllegalStateException it throws when not in a stoppable state is only
        // logged.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setLooping(false);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } else {
            try {
                mMediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        try {
            // reset returns the player to the idle state, where setDataSource is allowed, whatever
            // state it was in.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    isPlaying = true;
                    mp.start();
                    if (listener != null) {
                        listener.onDownloadSuccess();
                        listener.onStartPlaying();
                    }
                }
            });

            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    // stop() releases and nulls mMediaPlayer. isPlaying() is false at completion,
                    // so only the stop() call on the player is skipped there.
                    stop();
                    isPlaying = false;
                    if (listener != null) {
                        listener.onStopPlaying();
                    }
                }
            });
            // Returns at once; onDownloading is sent right after it, and onDownloadSuccess and
            // onStartPlaying come from onPrepared once the source is ready.
            mMediaPlayer.prepareAsync();
            if (listener != null) {
                listener.onDownloading();
            }
        } catch (IOException e) {
            // Only an IOException is reported through onFail; the player stays in place for the
            // next play.
            if (listener != null) {
                listener.onFail(e);
            }
            e.printStackTrace();
        }
    }

    @Override
    public void stop() {
        // The player is stopped only while it is actively playing, and released in every case. The
        // reference is cleared and the next play creates a new player.
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
        }
        mMediaPlayer = null;
    }

}
