package com.alipay.mobile.antui.lottie;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the UI library's Lottie animation view (the animation renderer is a host): it keeps
 * the animation document, the loop flag and whether it is playing, and draws nothing.
 */
public class AULottieLayout extends FrameLayout {
    private String animationJson;
    private boolean loop;
    private boolean animating;

    public AULottieLayout(Context context) {
        super(context);
    }

    public AULottieLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AULottieLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimationFromJson(String json) {
        animationJson = json;
    }

    public void loop(boolean loop) {
        this.loop = loop;
    }

    /** Plays when an animation is set; without one there is nothing to play. */
    public void playAnimation() {
        animating = animationJson != null;
    }

    public void cancelAnimation() {
        animating = false;
    }

    public boolean isAnimating() {
        return animating;
    }
}
