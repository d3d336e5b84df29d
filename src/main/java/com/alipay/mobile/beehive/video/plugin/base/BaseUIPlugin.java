package com.alipay.mobile.beehive.video.plugin.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alipay.mobile.beehive.utils.event.BeeEventBus;
import com.alipay.mobile.beehive.utils.event.PlayerEvent;
import com.alipay.mobile.beehive.video.view.BeeVideoPlayerView;

/**
 * A UI plug-in of the player view: a frame laid over the player whose content is inflated from
 * getLayoutId() once it is first shown, hidden or given its player. It follows the player's events
 * through the player's event bus, and its visibility through showControl/hideControl; an
 * auto-hide show hides it again after a few seconds.
 */
public class BaseUIPlugin extends FrameLayout implements IPlayerPlugin, BeeEventBus.IEventListener {
    /** How long an auto-hide show stays on screen. */
    private static final long AUTO_HIDE_DELAY = 5000L;

    protected Context mContext;
    protected BeeVideoPlayerView mPlayer;
    protected Handler mMainHandler = new Handler(Looper.getMainLooper());
    protected IPlayerPlugin.BaseOperListener mOperListener;
    protected boolean mIsPlaying;
    protected boolean mIsSeeking;

    private String mTag;
    private boolean mInflated;
    private boolean mAutoHide;
    private final Runnable mAutoHideRunnable = new Runnable() {
        @Override
        public void run() {
            hideControl(true);
        }
    };

    public BaseUIPlugin(Context context) {
        this(context, null);
    }

    public BaseUIPlugin(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseUIPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /** The layout of the plug-in's content; 0 for none. */
    protected int getLayoutId() {
        return 0;
    }

    /** Called once the content is inflated, to look up its views. */
    protected void viewInflated(Context context, View view) {
    }

    /** Called once the player is known, to register for its events. */
    protected void onPlayerSet() {
    }

    private void ensureInflated() {
        if (mInflated) {
            return;
        }
        mInflated = true;
        View view = null;
        if (getLayoutId() != 0) {
            view = LayoutInflater.from(mContext).inflate(getLayoutId(), this, true);
        }
        viewInflated(mContext, view);
    }

    public void setPlayer(BeeVideoPlayerView player) {
        ensureInflated();
        mPlayer = player;
        if (player != null) {
            onPlayerSet();
        }
    }

    public void setOperListener(IPlayerPlugin.BaseOperListener listener) {
        mOperListener = listener;
    }

    public void setPluginTag(String tag) {
        mTag = tag;
    }

    public String getPluginTag() {
        return mTag;
    }

    @Override
    public boolean consumeEvent(PlayerEvent event) {
        return false;
    }

    public void setPlaying(boolean isPlaying) {
        mIsPlaying = isPlaying;
    }

    public void setSeeking(boolean isSeeking) {
        mIsSeeking = isSeeking;
    }

    /** Progress of a gesture or of playback; type 2 is a seek, 0 brightness, 1 volume, -1 playback. */
    public void updateProgress(long position, long duration, int type) {
    }

    @Override
    public void updateProgress(long position, long buffered, long duration, int type) {
        updateProgress(position, duration, type);
    }

    @Override
    public void setInitParams(Bundle params) {
    }

    @Override
    public void setMute(boolean mute) {
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public boolean isAutoHide() {
        return mAutoHide;
    }

    public void showControl(boolean animate, boolean autoHide) {
        ensureInflated();
        mAutoHide = autoHide;
        mMainHandler.removeCallbacks(mAutoHideRunnable);
        setVisibility(View.VISIBLE);
        if (autoHide) {
            mMainHandler.postDelayed(mAutoHideRunnable, AUTO_HIDE_DELAY);
        }
        notifyVisChanged(true);
    }

    public void hideControl(boolean animate) {
        ensureInflated();
        mMainHandler.removeCallbacks(mAutoHideRunnable);
        setVisibility(View.GONE);
        notifyVisChanged(false);
    }

    private void notifyVisChanged(boolean showing) {
        if (mPlayer != null && mTag != null) {
            mPlayer.setControlsVisChanged(showing, this, mTag);
        }
    }

    /** Runs at once on the main thread, else posts to it. */
    protected void runOnUIThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    /** Drops pending work when the player lets its plug-ins go. */
    public void release() {
        mMainHandler.removeCallbacksAndMessages(null);
    }
}
