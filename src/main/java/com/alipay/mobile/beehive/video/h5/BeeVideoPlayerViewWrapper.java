package com.alipay.mobile.beehive.video.h5;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.utils.floating.FloatingParams;
import com.alipay.mobile.beehive.utils.floating.OnFloatingStateChangedListener;
import com.alipay.mobile.beehive.utils.floating.service.BeeFloatingViewService;
import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.beehive.video.base.view.MFLivePlayerView;
import com.alipay.mobile.beehive.video.listeners.BeeVideoPlayerListener;
import com.alipay.mobile.h5container.api.H5Page;

import java.util.Map;

/**
 * The player view a page or screen embeds: it holds one player view, plays what setPlayerConfig
 * gave it, moves into full screen or a floating window and back, and tells its event listener
 * (the page component) and its user listener what the player does. The player is the live player
 * view MFLivePlayerView; it is configured on the first start after each new config.
 */
public class BeeVideoPlayerViewWrapper extends FrameLayout {
    private static final String TAG = "BeeVideoPlayerViewWrapper";

    /** The page component that hears the player's events. */
    public interface IEventListener {
        void onReceiveNativeEvent(H5Event event);
    }

    private final String mKey;
    private final MFLivePlayerView mPlayerView;
    private IEventListener mEventListener;
    private BeeVideoPlayerListener mUserListener;
    private VideoConfig mVideoConfig;
    private UIConfig mUIConfig;
    private boolean mConfigured;
    private Surface mOutputSurface;

    private boolean mPlaying;
    private boolean mPaused;
    private boolean mPausedByPage;

    private boolean mFullScreen;
    private ViewGroup mNormalParent;
    private int mNormalIndex;
    private ViewGroup.LayoutParams mNormalParams;

    private boolean mFloating;
    private boolean mHiddenFloating;
    private String mFloatingMode = "none";
    private boolean mPausedByVisibility;
    private int mFullScreenDirection;
    private boolean mLive;
    private boolean mRRtcMode;
    private String mAppId;
    private String mAppVersion;
    private Bitmap mSnapshot;

    public BeeVideoPlayerViewWrapper(Context context, String playerKey) {
        super(context);
        mKey = playerKey;
        mPlayerView = new MFLivePlayerView(context);
        addView(mPlayerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPlayerView.setOnPreparedListener(new MFLivePlayerView.OnPreparedListener() {
            @Override
            public void onPrepared(Bundle extraInfo) {
                sendEvent(0, 1, null, null);
            }
        });
        mPlayerView.setOnCompletionListener(new MFLivePlayerView.OnCompletionListener() {
            @Override
            public void onCompletion(Bundle extraInfo) {
                mPlaying = false;
                sendEvent(0, 0, null, null);
                if (mUserListener != null) {
                    mUserListener.playerPlayCompletion();
                }
            }
        });
        mPlayerView.setOnErrorListener(new MFLivePlayerView.OnPlayErrorListener() {
            @Override
            public void onError(int code, String desc, Bundle extraInfo, boolean needRetry) {
                mPlaying = false;
                sendEvent(-1, code, desc, null);
                if (mUserListener != null) {
                    mUserListener.playerError(code, desc, extraInfo);
                }
            }
        });
        mPlayerView.setOnInfoListener(new MFLivePlayerView.OnInfoListener() {
            @Override
            public boolean onInfo(int what, int arg1, int arg2, Bundle extraInfo) {
                sendEvent(6, what, String.valueOf(arg1), null);
                return true;
            }
        });
        mPlayerView.setOnProgressUpateListener(new MFLivePlayerView.OnProgressUpdateListener() {
            @Override
            public void onProgressUpdate(long position, long duration) {
                if (mUserListener != null) {
                    mUserListener.onProgressUpdate(position, position, duration);
                }
            }
        });
    }

    public String getKey() {
        return mKey;
    }

    public void setEventListener(IEventListener listener) {
        mEventListener = listener;
    }

    public void setUserPlayerListener(BeeVideoPlayerListener listener) {
        mUserListener = listener;
    }

    /**
     * A new config takes effect on the next start. With resetPlayer the running player is
     * stopped and released first; a config equal to the current one changes nothing.
     */
    public void setPlayerConfig(VideoConfig videoConfig, UIConfig uiConfig, boolean resetPlayer) {
        LogUtils.info(TAG, "setPlayerConfig, videoConfig=" + videoConfig + ", uiConfig=" + uiConfig);
        if (videoConfig == null || uiConfig == null) {
            return;
        }
        if (videoConfig.equals(mVideoConfig) && mConfigured) {
            mUIConfig = uiConfig;
            return;
        }
        if (resetPlayer && mConfigured) {
            stopPlay();
            destroyPlay();
        }
        mVideoConfig = videoConfig;
        mUIConfig = uiConfig;
        mConfigured = false;
        if (mAppId != null) {
            mVideoConfig.appId = mAppId;
            mVideoConfig.appVersion = mAppVersion;
        }
    }

    /** A live stream: no seeking, and the player view is the live one. */
    public void setLive(boolean live) {
        mLive = live;
    }

    /** Relayed real-time streams ("R-RTC") play like live ones. */
    public void setIsRRtcMode(boolean rRtcMode) {
        mRRtcMode = rRtcMode;
    }

    /** The mini-app the player plays for; its id and version go into the video config. */
    public void setMicroAppInfo(H5Page page, String appId, String appVersion, String url) {
        LogUtils.info(TAG, "setMicroAppInfo, appId=" + appId + ", appVersion=" + appVersion + ", url=" + url);
        mAppId = appId;
        mAppVersion = appVersion;
        if (mVideoConfig != null) {
            mVideoConfig.appId = appId;
            mVideoConfig.appVersion = appVersion;
        }
    }

    /** "none", "page" or "app": whether the page may float the player. */
    public void setFloatingMode(String mode) {
        mFloatingMode = mode;
    }

    /** The rotation (degrees) full screen uses when the page names none. */
    public void setFullScreenDirection(int direction) {
        mFullScreenDirection = direction;
    }

    /** Muting takes effect on the next start of the player. */
    public void setMute(boolean mute) {
        if (mVideoConfig != null) {
            mVideoConfig.isMuteWhenPlaying = mute;
        }
    }

    /** A hidden component pauses its player; shown again, it plays on. */
    public void visChanged(int visibility) {
        if (visibility != View.VISIBLE && mPlaying) {
            pausePlay();
            mPausedByVisibility = true;
        } else if (visibility == View.VISIBLE && mPausedByVisibility) {
            mPausedByVisibility = false;
            startPlay(0L);
        }
    }

    /** Whether the app is in the background. */
    public boolean isBackGround() {
        return BeeFloatingViewService.getInstance(getContext()).isInBackground();
    }

    public void showFloatingWindow() {
        if (mFloating && mHiddenFloating) {
            BeeFloatingViewService.getInstance(getContext()).showAfterTemporaryHide();
            mHiddenFloating = false;
        }
    }

    public void hideFloatingWindow() {
        if (mFloating && !mHiddenFloating) {
            BeeFloatingViewService.getInstance(getContext()).hideTemporary();
            mHiddenFloating = true;
        }
    }

    /** Draws what the view shows now, for the page's snapshot. */
    public void takeSnapshot() {
        if (getWidth() > 0 && getHeight() > 0) {
            mSnapshot = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            draw(new Canvas(mSnapshot));
        }
    }

    public Bitmap getSnapshot(int width, int height, String viewId, String type, Map<String, String> params) {
        if (mSnapshot == null) {
            takeSnapshot();
        }
        return mSnapshot;
    }

    /** The page's own surface to draw into instead of the view's texture. */
    public void setOutputSurface(Surface surface) {
        mOutputSurface = surface;
        if (mConfigured && surface != null) {
            mPlayerView.setPlayerSurface(surface, Math.max(getWidth(), 1), Math.max(getHeight(), 1));
        }
    }

    /** Resumes a paused player; otherwise starts what the config names (position is where to begin). */
    public void startPlay(long position) {
        LogUtils.info(TAG, "startPlay, position=" + position + ", key=" + mKey);
        if (mVideoConfig == null) {
            return;
        }
        if (mPaused && mConfigured) {
            mPlayerView.resume();
        } else {
            if (!mConfigured) {
                mVideoConfig.startPlayPos = position;
                mPlayerView.setConfigure(mVideoConfig);
                mConfigured = true;
                if (mOutputSurface != null) {
                    setOutputSurface(mOutputSurface);
                }
            }
            mPlayerView.startPlay();
            sendEvent(0, 3, null, null);
        }
        mPlaying = true;
        mPaused = false;
    }

    public void pausePlay() {
        if (!mPlaying) {
            return;
        }
        mPlayerView.pause();
        mPlaying = false;
        mPaused = true;
        sendEvent(0, 2, null, null);
    }

    public void stopPlay() {
        if (!mPlaying && !mPaused) {
            return;
        }
        mPlayerView.stop();
        mPlaying = false;
        mPaused = false;
        sendEvent(0, 0, null, null);
        if (mUserListener != null) {
            mUserListener.playerStopped();
        }
    }

    /** Releases the player; the next start configures a new one. */
    public void destroyPlay() {
        LogUtils.info(TAG, "destroyPlay, key=" + mKey);
        mPlayerView.release();
        mConfigured = false;
        mPlaying = false;
        mPaused = false;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public boolean isFullScreen() {
        return mFullScreen;
    }

    /** Moves the view over the whole screen of its activity; direction is the rotation in degrees (0 keeps the set one). */
    public void enterFullScreen(int direction) {
        if (direction != 0) {
            mFullScreenDirection = direction;
        }
        if (mFullScreen || !(getContext() instanceof Activity) || !(getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup content = (ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content);
        mNormalParent = (ViewGroup) getParent();
        mNormalIndex = mNormalParent.indexOfChild(this);
        mNormalParams = getLayoutParams();
        mNormalParent.removeView(this);
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mFullScreen = true;
        sendEvent(2, 0, String.valueOf(mFullScreenDirection), Boolean.TRUE);
    }

    /** Puts the view back where it was before full screen. */
    public void exitFullScreen() {
        if (!mFullScreen) {
            return;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (mNormalParent != null) {
            mNormalParent.addView(this, Math.min(mNormalIndex, mNormalParent.getChildCount()), mNormalParams);
        }
        mFullScreen = false;
        sendEvent(2, 0, "0", Boolean.FALSE);
    }

    /** Floats the view in a small window over its activity. */
    public boolean enterFloatingWindow(OnFloatingStateChangedListener listener) {
        if (mFloating || !(getParent() instanceof ViewGroup)) {
            return false;
        }
        mNormalParent = (ViewGroup) getParent();
        mNormalIndex = mNormalParent.indexOfChild(this);
        mNormalParams = getLayoutParams();
        mNormalParent.removeView(this);
        int width = getResources().getDisplayMetrics().widthPixels / 2;
        mFloating = BeeFloatingViewService.getInstance(getContext()).addToWindow(getContext(), this,
                FloatingParams.FloatingPosition.RIGHT, width, width * 9 / 16, listener);
        if (!mFloating) {
            mNormalParent.addView(this, mNormalIndex, mNormalParams);
        }
        return mFloating;
    }

    /** Takes the view out of its floating window and back into its place. */
    public void exitFloatingWindow(FloatingParams.RemovedReason reason) {
        if (!mFloating) {
            return;
        }
        BeeFloatingViewService.getInstance(getContext()).removeFromWindow(this, reason);
        mFloating = false;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (mNormalParent != null) {
            mNormalParent.addView(this, Math.min(mNormalIndex, mNormalParent.getChildCount()), mNormalParams);
        }
    }

    /** Floating over other apps (the system window); this view floats only inside its activity. */
    public boolean isGlobalFloating() {
        return false;
    }

    public void onPagePause() {
        if (mPlaying && !mFloating) {
            pausePlay();
            mPausedByPage = true;
        }
    }

    public void onPageResume() {
        if (mPausedByPage) {
            mPausedByPage = false;
            startPlay(0L);
        }
    }

    public void onPageClosed() {
        if (mFullScreen) {
            exitFullScreen();
        }
        stopPlay();
    }

    private void sendEvent(int type, int code, String info, Object extra) {
        if (mEventListener != null) {
            mEventListener.onReceiveNativeEvent(new H5Event(type, code, info, extra));
        }
    }
}
