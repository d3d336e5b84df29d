package com.milavan.wireless.mediaservice.controller;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.milavan.wireless.mediaservice.listener.OnVideoBackListener;
import com.milavan.wireless.mediaservice.player.VideoPlayer;
import com.milavan.wireless.mediaservice.view.BanSeekBar;

/**
 * Controls over a VideoPlayer: a top bar with back and title, a cover image, and a bottom bar with
 * play/pause, the (optionally restricted) seek bar and the time. Seeking is applied when a drag
 * ends.
 */
public class VideoPlayerController extends FrameLayout {
    private final LinearLayout topBar;
    private final TextView backView;
    private final TextView titleView;
    private final ImageView coverView;
    private final TextView playView;
    private final BanSeekBar seekBar;
    private final TextView timeView;
    private VideoPlayer player;
    private OnVideoBackListener backListener;
    private BanSeekBar.SeekBarListener seekBarListener;
    private int loadingType;
    private boolean lockShown;

    public VideoPlayerController(Context context) {
        super(context);
        coverView = new ImageView(context);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        topBar = new LinearLayout(context);
        topBar.setBackgroundColor(0x80000000);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        backView = text(context, "< Back");
        titleView = text(context, "");
        topBar.addView(backView);
        topBar.addView(titleView);
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        LinearLayout bottomBar = new LinearLayout(context);
        bottomBar.setBackgroundColor(0x80000000);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        playView = text(context, "Play");
        seekBar = new BanSeekBar(context);
        timeView = text(context, "");
        bottomBar.addView(playView);
        bottomBar.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bottomBar.addView(timeView);
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backListener != null) {
                    backListener.onBackClick();
                }
            }
        });
        playView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player == null) {
                    return;
                }
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
                onPlayStateChanged();
            }
        });
        seekBar.setSeekBarListener(new BanSeekBar.SeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (seekBarListener != null) {
                    seekBarListener.onProgressChanged(bar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                if (seekBarListener != null) {
                    seekBarListener.onStartTrackingTouch(bar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (player != null) {
                    player.seekTo(bar.getProgress());
                }
                if (seekBarListener != null) {
                    seekBarListener.onStopTrackingTouch(bar);
                }
            }

            @Override
            public void forceSlideForward() {
                if (seekBarListener != null) {
                    seekBarListener.forceSlideForward();
                }
            }

            @Override
            public void forceSlideBack() {
                if (seekBarListener != null) {
                    seekBarListener.forceSlideBack();
                }
            }
        });
    }

    private static TextView text(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setPadding(24, 16, 24, 16);
        return view;
    }

    public void setVideoPlayer(VideoPlayer player) {
        this.player = player;
    }

    /** Called by the player when it starts, pauses, moves on or ends. */
    public void onPlayStateChanged() {
        if (player == null) {
            return;
        }
        playView.setText(player.isPlaying() ? "Pause" : "Play");
        seekBar.setMax(Math.max(0, player.getDuration()));
        seekBar.setProgress(player.getCurrentPosition());
        timeView.setText(format(player.getCurrentPosition()) + "/" + format(player.getDuration()));
        if (player.isPlaying()) {
            coverView.setVisibility(GONE);
        }
    }

    private static String format(int millis) {
        int seconds = Math.max(0, millis) / 1000;
        return String.format(java.util.Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public void setLoadingType(int type) {
        loadingType = type;
    }

    public void setTopVisibility(boolean visible) {
        titleView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void slideBack(boolean allowed) {
        seekBar.setSlideBack(allowed);
    }

    public void slideForward(boolean allowed) {
        seekBar.setSlideForward(allowed);
    }

    public void showLock(boolean show) {
        lockShown = show;
    }

    public void showTime(boolean show) {
        timeView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setBackViewVisibility(boolean visible) {
        backView.setVisibility(visible ? VISIBLE : GONE);
    }

    public ImageView imageView() {
        return coverView;
    }

    public void setOnVideoBackListener(OnVideoBackListener listener) {
        backListener = listener;
    }

    public void setSeekBarListener(BanSeekBar.SeekBarListener listener) {
        seekBarListener = listener;
    }
}
