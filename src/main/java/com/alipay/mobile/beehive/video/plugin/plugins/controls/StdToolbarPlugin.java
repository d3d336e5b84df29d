package com.alipay.mobile.beehive.video.plugin.plugins.controls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.beehive.video.plugin.base.BaseUIPlugin;
import com.alipay.mobile.beevideo.R;

/**
 * The standard bottom toolbar: play/pause, the played time against the duration, a seek bar,
 * mute and full screen. Its buttons act on the player through the operation listener.
 */
public class StdToolbarPlugin extends BaseUIPlugin {
    private ImageView ivPlay;
    private ImageView ivMute;
    private ImageView ivFullScreen;
    private TextView tvTime;
    private SeekBar seekBar;
    private long mDuration;
    private boolean mIsMute;

    public static StdToolbarPlugin createPlugin(Context context, UIConfig uiConfig, VideoConfig videoConfig,
                                                FrameLayout container) {
        StdToolbarPlugin plugin = new StdToolbarPlugin(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(context, 44));
        lp.gravity = Gravity.BOTTOM;
        container.addView(plugin, lp);
        plugin.hideControl(false);
        return plugin;
    }

    public StdToolbarPlugin(Context context) {
        super(context);
    }

    public StdToolbarPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_std_toolbar_view;
    }

    @Override
    protected void viewInflated(Context context, View view) {
        ivPlay = (ImageView) findViewById(R.id.iv_toolbar_play);
        ivMute = (ImageView) findViewById(R.id.iv_toolbar_mute);
        ivFullScreen = (ImageView) findViewById(R.id.iv_toolbar_fullscreen);
        tvTime = (TextView) findViewById(R.id.tv_toolbar_time);
        seekBar = (SeekBar) findViewById(R.id.sb_toolbar_progress);
        ivPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOperListener == null) {
                    return;
                }
                if (mIsPlaying) {
                    mOperListener.onPause();
                } else {
                    mOperListener.onPlay();
                }
            }
        });
        ivMute.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOperListener != null) {
                    mOperListener.onMute(!mIsMute);
                }
            }
        });
        ivFullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOperListener != null) {
                    mOperListener.onFullScreen();
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (mOperListener != null && mDuration > 0) {
                    // The player seeks in seconds.
                    mOperListener.onSeek(mDuration * bar.getProgress() / bar.getMax() / 1000L);
                }
            }
        });
    }

    @Override
    public void setInitParams(Bundle params) {
        mDuration = params.getLong("duration", 0L);
        setMute(params.getBoolean("isMute", false));
        ivMute.setVisibility(params.getBoolean("showMute", true) ? View.VISIBLE : View.GONE);
        ivPlay.setVisibility(params.getBoolean("showPlayBtn", true) ? View.VISIBLE : View.GONE);
        setFullScreenBtnVisibility(params.getBoolean("showFullScreen", true) ? View.VISIBLE : View.GONE);
        setFullScreen(params.getBoolean("isFullScreen", false));
        updateProgress(params.getLong("timePos", 0L), 0L, mDuration, -1);
    }

    @Override
    public void updateProgress(long position, long duration, int type) {
        updateProgress(position, 0L, duration, type);
    }

    @Override
    public void updateProgress(long position, long buffered, long duration, int type) {
        if (duration > 0) {
            mDuration = duration;
            seekBar.setMax(1000);
            seekBar.setProgress((int) (position * 1000L / duration));
            seekBar.setSecondaryProgress((int) (Math.max(0L, buffered) * 1000L / duration));
        }
        tvTime.setText(formatTime(position) + "/" + formatTime(mDuration));
    }

    private static String formatTime(long ms) {
        long seconds = Math.max(0L, ms) / 1000L;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void setPlaying(boolean isPlaying) {
        super.setPlaying(isPlaying);
        ivPlay.setSelected(isPlaying);
    }

    @Override
    public void setMute(boolean mute) {
        mIsMute = mute;
        ivMute.setSelected(mute);
    }

    public void setFullScreen(boolean fullScreen) {
        ivFullScreen.setSelected(fullScreen);
    }

    public void setSeekbarEnabled(boolean enable) {
        seekBar.setEnabled(enable);
    }

    public void setFullScreenBtnVisibility(int visibility) {
        ivFullScreen.setVisibility(visibility);
    }

    public void setToolbarBackground(Drawable background) {
        setBackground(background);
    }
}
