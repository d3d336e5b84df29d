package com.alipay.mobile.beehive.lottie.player;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.alipay.mobile.beehive.lottie.util.LogUtils;

/**
 * The animation player view: it plays one source in one scene through a core player, and shows
 * the core's view once the core says it has loaded; a failed load or render is kept as the error.
 */
public class LottiePlayer extends FrameLayout {
    private static final String TAG = "LottiePlayer";

    private final String mLottieSource;
    private final String mCurrentScene;
    private ICorePlayer<?, ?> mCorePlayer;
    private String mError;

    public LottiePlayer(Context context, String scene, String lottieSource) {
        super(context);
        mCurrentScene = scene;
        mLottieSource = lottieSource;
    }

    public String getLottieSource() {
        return mLottieSource;
    }

    public String getCurrentScene() {
        return mCurrentScene;
    }

    /** The core that loaded, or null before one has. */
    public ICorePlayer<?, ?> getCorePlayer() {
        return mCorePlayer;
    }

    public String getError() {
        return mError;
    }

    public void onCorePlayerInitSuccess(ICorePlayer<?, ?> corePlayer, LottieParams params) {
        LogUtils.i(TAG, "onCorePlayerInitSuccess " + params.getWidth() + "x" + params.getHeight() + " @" + mLottieSource);
        mCorePlayer = corePlayer;
        mError = null;
        removeAllViews();
        Object view = corePlayer.getView();
        if (view instanceof View) {
            addView((View) view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void onCorePlayerInitFailed(ICorePlayer<?, ?> corePlayer, String error) {
        LogUtils.i(TAG, "onCorePlayerInitFailed " + error + " @" + mLottieSource);
        mError = error;
    }

    public void onRenderFailed(ICorePlayer<?, ?> corePlayer, String error) {
        LogUtils.i(TAG, "onRenderFailed " + error + " @" + mLottieSource);
        mError = error;
        corePlayer.hide();
    }
}
