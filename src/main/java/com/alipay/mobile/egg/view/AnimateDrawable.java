/*
 * Draws a wrapped Drawable from ProxyDrawable through an optional Animation. On each draw the
 * animation is sampled at the current animation clock time, and its matrix is applied to the
 * canvas around the wrapped drawable. Without an animation the drawable is drawn unchanged.
 */
package com.alipay.mobile.egg.view;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

public class AnimateDrawable extends ProxyDrawable {
    private Animation mAnimation;
    /**
     * One Transformation is reused for every frame instead of being allocated per draw.
     */
    private Transformation mTransformation = new Transformation();

    public AnimateDrawable(Drawable target) {
        super(target);
    }

    public AnimateDrawable(Drawable target, Animation animation) {
        super(target);
        mAnimation = animation;
    }

    /**
     * 开始动画
     */
    public void startAnimationNow() {
        if (mAnimation != null) {
            mAnimation.startNow();
        }
    }

    /**
     * 结束动画
     */
    public void stopAnimationNow() {
        if (mAnimation != null) {
            mAnimation.reset();
        }
    }

    /**
     * 是否开始了
     */
    public boolean hasStarted() {
        // Without an animation this reports not started, while hasEnded reports ended.
        return mAnimation != null && mAnimation.hasStarted();
    }

    /**
     * 是否结束了
     */
    public boolean hasEnded() {
        return mAnimation == null || mAnimation.hasEnded();
    }

    @Override
    public void draw(Canvas canvas) {
        Drawable d = getProxy();
        if (d != null) {
            // Saving and restoring to this count keeps the animation matrix from affecting later
            // drawing on the same canvas.
            final int sc = canvas.save();
            if (mAnimation != null) {
                mAnimation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), mTransformation);
                canvas.concat(mTransformation.getMatrix());
            }


            d.draw(canvas);
            canvas.restoreToCount(sc);
        }
    }
}
