package com.milavan.wireless.mediaservice.player;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.milavan.wireless.mediaservice.controller.VideoPlayerController;

import java.util.Map;

/**
 * Video player view over Android's VideoView: plays one URL with its controller on top, can keep
 * and resume the position per user and URL (the "video_positions" preferences), pauses when the
 * page goes to the background, and tells its listener when the video ends.
 */
public class VideoPlayer extends FrameLayout {

    public interface VideoListener {
        void onPlayComplete();

        void onExit();
    }

    private static final String PREFS = "video_positions";

    private final VideoView videoView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoPlayerController controller;
    private VideoListener listener;
    private String url;
    private String userId;
    private boolean continueFromLastPosition;
    private float speed = 1f;
    private int playerType;
    private boolean prepared;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (controller != null) {
                controller.onPlayStateChanged();
            }
            if (videoView.isPlaying()) {
                handler.postDelayed(this, 500);
            }
        }
    };

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                try {
                    boolean wasPlaying = mp.isPlaying();
                    mp.setPlaybackParams(mp.getPlaybackParams().setSpeed(speed));
                    if (!wasPlaying && mp.isPlaying()) {
                        mp.pause();
                    }
                } catch (RuntimeException ignored) {
                    // speed not supported by this decoder
                }
                if (continueFromLastPosition) {
                    int position = prefs().getInt(key(), 0);
                    if (position > 0 && position < mp.getDuration()) {
                        videoView.seekTo(position);
                    }
                }
                tick.run();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                prefs().edit().remove(key()).apply();
                tick.run();
                if (listener != null) {
                    listener.onPlayComplete();
                }
            }
        });
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
        if (url != null) {
            videoView.setVideoURI(Uri.parse(url), headers);
        }
    }

    public void continueFromLastPosition(boolean continueFromLastPosition) {
        this.continueFromLastPosition = continueFromLastPosition;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setController(VideoPlayerController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        controller.setVideoPlayer(this);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoListener(VideoListener listener) {
        this.listener = listener;
    }

    /** Fills the window: status bar hidden. */
    public void enterFullScreen() {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void start() {
        videoView.start();
        handler.removeCallbacks(tick);
        tick.run();
    }

    public void pause() {
        videoView.pause();
        savePosition();
    }

    public void backgroundPaused() {
        pause();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public int getDuration() {
        return prepared ? videoView.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return prepared ? videoView.getCurrentPosition() : 0;
    }

    public void seekTo(int position) {
        videoView.seekTo(position);
    }

    public void release() {
        savePosition();
        handler.removeCallbacks(tick);
        videoView.stopPlayback();
    }

    private void savePosition() {
        if (continueFromLastPosition && prepared) {
            prefs().edit().putInt(key(), videoView.getCurrentPosition()).apply();
        }
    }

    private String key() {
        return userId + "|" + url;
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
