package com.alipay.android.phone.wallet.antmation.api;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

import java.io.File;

/**
 * Stand-in for the animation engine's view. The renderer is a host: this view draws nothing; it
 * loads an animation when its file exists (as a 1 s animation of 60 frames, rendered at the view's
 * size) and runs the progress with a ValueAnimator so listeners and progress behave.
 */
public class AntMationView extends View {
    private static final long DURATION = 1000;
    private static final int FRAMES = 60;

    private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);
    private AntMationListener mListener;
    private boolean mLoaded;

    public AntMationView(Context context) {
        super(context);
    }

    public void setAnimationListener(AntMationListener listener) {
        mListener = listener;
    }

    public void setAnimation(String scene, String filePath, String paramsJson) {
        mLoaded = filePath != null && new File(filePath).isFile();
        if (mListener != null) {
            mListener.onInitAnimation(mLoaded, mLoaded ? null : "file not found: " + filePath);
        }
    }

    public int getRenderWidth() {
        return getWidth();
    }

    public int getRenderHeight() {
        return getHeight();
    }

    public void playAnimation() {
        if (mLoaded) {
            mAnimator.start();
        }
    }

    public void playAnimation(int startFrame, int endFrame) {
        playAnimation((float) startFrame / FRAMES, (float) endFrame / FRAMES);
    }

    public void playAnimation(float start, float end) {
        if (mLoaded) {
            mAnimator.setFloatValues(start, end);
            mAnimator.start();
        }
    }

    public void pauseAnimation() {
        mAnimator.pause();
    }

    public void cancelAnimation() {
        mAnimator.cancel();
    }

    public void setProgress(float progress) {
        mAnimator.setCurrentFraction(progress);
    }

    public float getProgress() {
        return mAnimator.getAnimatedFraction();
    }

    public void setFrame(int frame) {
        setProgress((float) frame / FRAMES);
    }

    public void setSpeed(float speed) {
        mAnimator.setDuration(speed > 0 ? (long) (DURATION / speed) : DURATION);
    }

    public void setRepeatCount(int count) {
        mAnimator.setRepeatCount(count);
    }

    public long getDuration() {
        return mAnimator.getDuration();
    }

    public boolean isAnimating() {
        return mAnimator.isRunning();
    }

    public void addAnimatorListener(Animator.AnimatorListener listener) {
        mAnimator.addListener(listener);
    }

    public void removeAnimatorListener(Animator.AnimatorListener listener) {
        mAnimator.removeListener(listener);
    }

    public void removeAllAnimatorListeners() {
        mAnimator.removeAllListeners();
    }

    public void addAnimatorUpdateListener(ValueAnimator.AnimatorUpdateListener listener) {
        mAnimator.addUpdateListener(listener);
    }

    public void destroy() {
        mAnimator.cancel();
        mListener = null;
    }
}
