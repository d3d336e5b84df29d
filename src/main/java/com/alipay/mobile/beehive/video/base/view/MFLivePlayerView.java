/*
 * Wraps the native MFLivePlayer in a FrameLayout, inflating a container that hosts the texture
 * view and keeps the video's aspect. Callers set listeners, call setConfigure to create or reuse
 * the player and hook its callbacks, then startPlay, which creates the texture view with this view
 * as its surface listener. Player callbacks are moved to the main thread through runOnUIThread and
 * forwarded to whatever listeners are set at delivery time. release drops the player, so later
 * control calls do nothing until setConfigure runs again.
 */
package com.alipay.mobile.beehive.video.base.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;

import com.alipay.mediaflow.MFLivePlayer;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.beehive.video.utils.BundleUtil;
import com.alipay.mobile.beevideo.R;

/**
 * Acts as the container's surface listener; setPlayerSurface is how a surface is handed to the
 * player.
 */
public class MFLivePlayerView extends FrameLayout implements YoukuContainerView.IYKSurfaceListener {

    public interface OnPreparedListener {
        void onPrepared(Bundle extraInfo);
    }

    public interface OnCompletionListener {
        void onCompletion(Bundle extraInfo);
    }

    public interface OnInfoListener {
        boolean onInfo(int category, int type, int extra, Bundle extraInfo);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(int width, int height, Bundle extraInfo);
    }

    public interface OnPlayErrorListener {
        void onError(int error, String msg, Bundle extraInfo, boolean needRetry);
    }

    public interface OnProgressUpdateListener {
        void onProgressUpdate(long currentPosition, long totalProgress);
    }

    /**
     * The hash code makes log lines from several instances on screen tell apart.
     */
    private final String TAG = "MFLivePlayerView[" + this.hashCode()+"]";

    private YoukuContainerView viewContainer;
    private MFLivePlayer mPlayer;
    private Context mContext;
    private VideoConfig mConfig;
    private String mPlayUrl;
    /**
     * Bound to the main looper so posted callbacks run on the UI thread whatever thread built the
     * view.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    private int mVideoWidth;
    private int mVideoHeight;

    private OnPreparedListener mPreparedListener;
    private OnCompletionListener mCompletionListener;
    private OnInfoListener mInfoListener;
    private OnPlayErrorListener mPlayErrorListener;
    private OnVideoSizeChangedListener mVideoSizeChangedListener;
    private OnProgressUpdateListener mProgressUpdateListener;

    public MFLivePlayerView(Context context) {
        super(context);
        initViews(context);
    }

    public MFLivePlayerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context);
    }

    public MFLivePlayerView(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);
        initViews(context);
    }

    private void initViews(Context context) {
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_mf_live_player_view, this);
        viewContainer = (YoukuContainerView) view.findViewById(R.id.fl_container);
        // Makes sure the named bundle is loaded before any player is created; it is loaded only if
        // not yet present.
        if(!BundleUtil.isBundleLoaded(mContext, "android-phone-wallet-beedynamicso")){
            BundleUtil.loadBundle(mContext, "android-phone-wallet-beedynamicso");
        }
    }

    /**
     * Each call re-registers every player callback; a second call reuses the existing player and
     * replaces its handlers.
     */
    public void setConfigure(VideoConfig videoConfig) {
        LogUtils.info(TAG, "setConfigure, videoId=" + videoConfig.videoId);

        mConfig = videoConfig;

        if (mConfig.needCenterCrop) {
            viewContainer.setCenterCropped();
        } else {
            viewContainer.setAutoFitCenter();
        }

        if (null == mPlayer) {
            mPlayer = new MFLivePlayer();
        }

        mPlayer.setParams(mConfig.videoId, false);
        mPlayer.setOnPreparedListener(new MFLivePlayer.OnPreparedListener() {
            @Override
            public void onPrepared(int width, int height) {
                LogUtils.info(TAG, "onPrepared, video dimension="+width+"x"+height);
                // Size is stored before posting, so the UI runnable reads these fields rather than
                // the callback arguments.
                mVideoWidth = width;
                mVideoHeight = height;
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        viewContainer.setVideoSize(mVideoWidth, mVideoHeight);
                        // The size-changed and progress callbacks below fire only when a prepared
                        // listener is set and the player has not been released by the time the
                        // runnable runs.
                        if (null != mPreparedListener && null != mPlayer) {
                            Bundle extraInfo = new Bundle();
                            extraInfo.putInt("videoWidth", mPlayer.getVideoWidth());
                            extraInfo.putInt("videoHeight", mPlayer.getVideoHeight());
                            mPreparedListener.onPrepared(extraInfo);

                            if(mVideoSizeChangedListener != null) {
                                mVideoSizeChangedListener.onVideoSizeChanged(mVideoWidth, mVideoHeight, null);
                            }

                            if(mProgressUpdateListener != null) {
                                mProgressUpdateListener.onProgressUpdate(10, 0);
                            }
                        }
                    }
                });
            }
        });

        mPlayer.setErrorListener(new MFLivePlayer.OnErrorListener() {
            @Override
            public void onError(final int what, final int arg1, final int arg2, final String desc) {
                LogUtils.debug(TAG, "onError, what="+what+", arg1="+arg1+", arg2="+arg2+", desc="+desc);
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mPlayErrorListener) {
                            // The error is passed on without extra info and always with needRetry
                            // false; arg1 and arg2 are only logged.
                            mPlayErrorListener.onError(what, desc, null, false);
                        }
                    }
                });
            }
        });

        mPlayer.setEofListener(new MFLivePlayer.OnEofListener() {
            @Override
            public void onEofReached() {
                LogUtils.debug(TAG, "onEofReached");
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mCompletionListener) {
                            mCompletionListener.onCompletion(null);
                        }
                    }
                });
            }
        });

        // Info callbacks are forwarded unchanged apart from the thread switch; the listener's
        // return value is ignored.
        mPlayer.setInfoListener(new MFLivePlayer.OnInfoListener() {
            @Override
            public void onInfo(final int what, final int arg1, final int arg2, final Bundle extraInfo) {
                LogUtils.verbose(TAG, "onInfo, what=" + what + ", arg1=" + arg1 + ", arg2=" + arg2 + ", bundle=" + extraInfo);
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mInfoListener) {
                            mInfoListener.onInfo(what, arg1, arg2, extraInfo);
                        }
                    }
                });
            }
        });
    }

    /**
     * 设置surface用于播放显示
     *
     * @param surface
     */
    @Override
    public void setPlayerSurface(Surface surface, int surfWidth, int surfHeight) {
        LogUtils.info(TAG, "setPlayerSurface, surface="+surface+", surfWidth="+surfWidth+", surfHeight="+surfHeight);
        // Zero or negative sizes are ignored, and the previous surface stays on the player.
        // The call is skipped when there is no player, before setConfigure or after
        // release.
        if (null != mPlayer && surfWidth > 0 && surfHeight > 0) {
            mPlayer.setSurface(surface, surfWidth, surfHeight);
        } else {
            LogUtils.debug(TAG, "setPlayerSurface, surfWidth or surfHeight invalid!!");
        }
    }

    public void startPlay() {
        LogUtils.info(TAG, "startPlay called");
        // The texture view is created even without a player, so calling this before setConfigure
        // only builds the view.
        viewContainer.createTextureView(this);
        if (null != mPlayer) {
            mPlayer.startPlay();
        }
    }

    public void pause() {
        LogUtils.info(TAG, "pause called");
        if (null != mPlayer) {
            mPlayer.pausePlay();
        }
    }

    public void resume() {
        LogUtils.info(TAG, "resume called");
        if (null != mPlayer) {
            mPlayer.resumePlay();
        }
    }

    public void stop() {
        LogUtils.info(TAG, "stop called");
        if (null != mPlayer) {
            mPlayer.stopPlay();
        }
    }

    public void release() {
        LogUtils.info(TAG, "release called");
        if (null != mPlayer) {
            mPlayer.release();
            // Clearing the reference turns pause, resume, stop and surface calls into no-ops until
            // setConfigure makes a new player.
            mPlayer = null;
        }
    }

    public long getCurrentPosition() {
        LogUtils.info(TAG, "getCurrentPosition called");
        return 0;
    }

    public void setOnErrorListener(OnPlayErrorListener listener) {
        this.mPlayErrorListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.mPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.mCompletionListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        this.mInfoListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        this.mVideoSizeChangedListener = listener;
    }

    public void setOnProgressUpateListener(OnProgressUpdateListener listener) {
        this.mProgressUpdateListener = listener;
    }

    protected void runOnUIThread(Runnable runnable) {
        if (null == runnable) {
            return;
        }

        // On the main thread the runnable runs inline, so listeners fire synchronously; from other
        // threads it is posted and runs later.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

}
