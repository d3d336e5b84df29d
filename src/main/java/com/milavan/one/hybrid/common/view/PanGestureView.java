/*
 * A slide-to-confirm bar: a gradient background, a centred hint text and an arrow image placed
 * 25dp from the left edge. A touch must start at or left of the arrow's right edge. Dragging moves
 * the arrow horizontally and fades the hint by the share of width travelled; the pan counts as
 * finished once the arrow nears the right edge. On release the arrow animates back to its resting
 * spot or on to the right edge, and only the end animation calls IPanGestureListener.onPanFinish.
 * reset() clears the flags and restores the arrow and hint after a delay.
 */
package com.milavan.one.hybrid.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.weex.sdk.R;

public class PanGestureView extends FrameLayout {
    private float startX = 0;
    private float startY = 0;
    private TextView hintTxtView;
    private ImageView arrowImageView;
    /**
     * Position of the last event seen, so each move applies only the change since the one before.
     */
    private float previousX = 0, previousY = 0;
    /**
     * Set during moves by the 20% edge test; decides on release whether the arrow snaps back or
     * completes, and new touches are refused while it is true.
     */
    private boolean isPanFinish = false;
    /**
     * -1 means not yet recorded; the first ACTION_DOWN stores the arrow's position here as the
     * resting spot that snap-back and reset return to.
     */
    private float xPos = -1, yPos = -1;
    private boolean hasMoved = false;
    /**
     * True from the start to the end of an arrow animation; new touches are refused meanwhile.
     */
    private boolean isAnimating = false;
    private IPanGestureListener gestureListener;

    private final int ANIMATE_STATE_ORIGIN = 1;
    private final int ANIMATE_STATE_END = 2;

    public interface IPanGestureListener {
        void onPanFinish();
    }

    public PanGestureView(Context context) {
        super(context);
        init(context);
    }

    public void setGestureListener(IPanGestureListener listener) {
        gestureListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean result = false;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            if (isPanFinish || isAnimating) {
                return false;
            }

            // Recorded lazily on the first touch, once layout has placed the arrow with its
            // margin.
            if (xPos == -1) {
                xPos = arrowImageView.getX();
                yPos = arrowImageView.getY();
            }
            startX = event.getX();
            startY = event.getY();
            previousX = startX;
            previousY = startY;
            // Accepts touches from the left edge up to the arrow's right edge; returning false for
            // a touch further right means the rest of that gesture is not delivered to this view.
            if (startX >= 0 && startX <= (arrowImageView.getX() + arrowImageView.getWidth())) {
                result = true;
            } else {
                result = false;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float currentX = event.getX(), currentY = event.getY();
            float deltaX = currentX - previousX;
            float deltaY = currentY - previousY;

            // Updated before updateImagePosAndTextAlpha so the alpha computed there uses the
            // current finger position.
            previousX = currentX;
            previousY = currentY;
            // Moves are applied only while the arrow's right edge is still within the view's
            // width.
            if (arrowImageView.getX() + arrowImageView.getWidth() <= this.getWidth()) {
                updateImagePosAndTextAlpha(deltaX, deltaY);
            }
            // the pan counts as finished once the arrow is within 20% of the right edge
            double endX = Math.abs((arrowImageView.getX() + arrowImageView.getWidth()) - this.getWidth());
            // Example: with a width of 1000 and the arrow's right edge at 850, endX is 150, under
            // the 200 threshold, so the pan is finished; dragging back to 700 clears it again.
            if (endX < (this.getWidth() * 0.2)) {
                isPanFinish = true;
            } else {
                isPanFinish = false;
            }

            result = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            previousX = event.getX();
            previousY = event.getY();

            // A tap with no drag returns without animating and without calling super.
            if (!hasMoved) {
                return true;
            }
            if (!isPanFinish) {
                animateToOrigin();
            } else {
                animateToEnd();
            }
            result = super.onTouchEvent(event);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            // A cancelled gesture never completes, and the arrow is sent home only if it was
            // dragged.
            isPanFinish = false;
            if (hasMoved) {
                animateToOrigin();
            }
            result = super.onTouchEvent(event);
        } else {
            result = super.onTouchEvent(event);
        }
        return result;
    }

    private void init(Context context) {
        initBackground(context);
        initTxtView(context);
        initArrowImg(context);
    }

    private void initBackground(Context context) {
        FrameLayout mLayout = new FrameLayout(context);
        int[] colors = {Color.parseColor("#1fca23"), Color.parseColor("#27B865")};
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLayout.setBackgroundDrawable(drawable);
        addView(mLayout, layoutParams);
    }

    private void updateImagePosAndTextAlpha(float deltaX, float deltaY) {
        // Stops dragging left of the resting position xPos; a move that would cross it is dropped
        // whole, not clamped.
        if (arrowImageView.getX() +  deltaX < xPos) {
            return;
        }
        arrowImageView.setX(arrowImageView.getX() + deltaX);
        // Example: startX 100, previousX 400 and width 1000 give alpha 1 - 300/1000 = 0.7.
        hintTxtView.setAlpha(1f - (previousX - startX) * 1f / getWidth());
        hasMoved = true;
    }

    private void animateToOrigin() {
        translateImageToState(ANIMATE_STATE_ORIGIN);
        alphaTxtToState(ANIMATE_STATE_ORIGIN);
    }

    private void animateToEnd() {
        translateImageToState(ANIMATE_STATE_END);
        alphaTxtToState(ANIMATE_STATE_END);
    }

    /**
     * Plays a TranslateAnimation relative to the arrow's current spot, then sets the real position
     * with setX when it ends, since a view animation only changes drawing. The arrow goes home to
     * xPos over 1000 ms or flush with the right edge over 300 ms.
     */
    private void translateImageToState(final int state) {
        float deltaX = 0;
        int duration = 0;
        if (state == ANIMATE_STATE_ORIGIN) {
            deltaX = xPos - arrowImageView.getX();
            duration = 1000;
        }
        if (state == ANIMATE_STATE_END) {
            // Example: width 1000 and an arrow at x 780 with width 120 give deltaX 1000 - 900 =
            // 100.
            deltaX = getWidth() - (arrowImageView.getX() + arrowImageView.getWidth());
            duration = 300;
        }
        TranslateAnimation toOriginAnimation = new TranslateAnimation(0, deltaX, 0, 0);
        toOriginAnimation.setDuration(duration);
        arrowImageView.startAnimation(toOriginAnimation);
        toOriginAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hasMoved = false;
                isAnimating = false;
                if (state == ANIMATE_STATE_ORIGIN) {
                    arrowImageView.setX(xPos);
                    arrowImageView.setY(yPos);
                }
                if (state == ANIMATE_STATE_END) {
                    arrowImageView.setX(getWidth() - arrowImageView.getWidth());
                    arrowImageView.setY(yPos);
                    // Fires only after the end animation completes, and only if a listener was
                    // set.
                    if (gestureListener != null) {
                        gestureListener.onPanFinish();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
    }

    /**
     * Fades the hint from its current alpha to 1 over 1000 ms or to 0 over 300 ms, matching the
     * arrow's timing, then fixes that alpha on the view.
     */
    private void alphaTxtToState(final int state) {
        float alphaTo = 1;
        int duration = 0;
        if (state == ANIMATE_STATE_ORIGIN) {
            duration = 1000;
        }
        if (state == ANIMATE_STATE_END) {
            alphaTo = 0;
            duration = 300;
        }
        AlphaAnimation alphaAnimation = new AlphaAnimation(hintTxtView.getAlpha(), alphaTo);
        alphaAnimation.setDuration(duration);
        hintTxtView.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (state == ANIMATE_STATE_ORIGIN) {
                    hintTxtView.setAlpha(1);
                }
                if (state == ANIMATE_STATE_END) {
                    hintTxtView.setAlpha(0);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void initTxtView(Context context) {
        hintTxtView = new TextView(context);
        hintTxtView.setText("向右滑我已到达");
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        hintTxtView.setTextColor(Color.WHITE);
        hintTxtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        addView(hintTxtView, layoutParams);
    }

    private void initArrowImg(Context context) {
        arrowImageView = new ImageView(context);
        arrowImageView.setContentDescription("icon-arrow");
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        layoutParams.setMargins((int) dp2pixel(25, context), 0, 0, 0);
        arrowImageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cn_arrow));
        addView(arrowImageView, layoutParams);
    }

    private float dp2pixel(float valueInDp, Context context) {
        Resources resources = context.getResources();
        if (resources != null) {
            DisplayMetrics metrics = resources.getDisplayMetrics();
            // DENSITY_DEFAULT is 160, so 25dp at 480 dpi gives 25 × 3 = 75 px; without resources
            // the value is returned unchanged.
            return valueInDp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        } else {
            return valueInDp;
        }
    }

    private float pixel2dp(float valueInPx, Context context) {
        Resources resources = context.getResources();
        if (resources != null) {
            DisplayMetrics metrics = resources.getDisplayMetrics();
            return valueInPx / ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        } else {
            return valueInPx;
        }
    }

    /**
     * Flags clear at once, so new touches are accepted immediately, while the arrow's x and the
     * hint's alpha are restored after 500 ms through the hint view's message queue.
     */
    public void reset() {
        isPanFinish = false;
        hasMoved = false;
        isAnimating = false;
        hintTxtView.postDelayed(new Runnable() {
            @Override
            public void run() {
                arrowImageView.setX(xPos);
                hintTxtView.setAlpha(1);
            }
        }, 500);
    }

}
