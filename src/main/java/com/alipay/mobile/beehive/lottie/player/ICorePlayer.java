package com.alipay.mobile.beehive.lottie.player;

import android.animation.Animator;
import android.animation.ValueAnimator;

/**
 * One rendering engine behind a LottiePlayer: its view (V), the source it plays (S), and the
 * playback calls the player hands on to it.
 */
public interface ICorePlayer<V, S> {
    void setPlayController(FramePlayController playController);

    void play();

    void play(int start, int end);

    void play(float start, float end);

    void pause();

    void stop();

    void destroy();

    void goToAndStop(float frameNumber);

    void goToAndPlay(float frameNumber);

    void setProgress(float progress);

    float getProgress();

    void setSpeed(float speed);

    void setRepeatCount(int count);

    long getDuration();

    boolean isPlaying();

    boolean hasPlayController();

    void hide();

    void addAnimatorListener(Animator.AnimatorListener listener);

    void addAnimatorUpdateListener(ValueAnimator.AnimatorUpdateListener listener);

    void removeAnimatorListener(Animator.AnimatorListener listener);

    V getView();

    void setPlayerParams(LottieParams params);

    S getLottieSource();

    void initCorePlayer(LottieParams params, S source);

    void setProgressWithFrame(int currentFrame);
}
