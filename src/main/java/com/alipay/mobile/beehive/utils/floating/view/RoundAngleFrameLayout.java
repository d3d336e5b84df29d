/*
 * A frame layout that clips to its outline on API 21 and above and turns its own touch stream into
 * drag and click callbacks on a single OnScrollListener. ACTION_DOWN records the press position
 * and time. ACTION_MOVE reports screen-space deltas once the finger has left a tenth of the view's
 * width or height. ACTION_UP reports either a click or the end of a drag. It never intercepts, so
 * it only handles gestures its children leave unconsumed.
 */
package com.alipay.mobile.beehive.utils.floating.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.alipay.mobile.beehive.utils.LogUtils;

public class RoundAngleFrameLayout extends FrameLayout {

    // 是否是移动事件
    private boolean isMoved = false;
    /**
     * Platform touch slop in pixels, read in the constructor and logged.
     */
    int scaledTouchSlop;
    // 点下去的那一刹那记录X,Y
    private int downX, downY, lastRawX, lastRawY;
    // 点下去的那一刹那记录down Time
    private long downTime = 0L;
    // 滑动监听器
    private RoundAngleFrameLayout.OnScrollListener scrollListener;

    /**
     * Delegates to the two-argument constructor with no attributes.
     */
    public RoundAngleFrameLayout(Context context, float radius) {
        this(context, null);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        LogUtils.info("RoundAngleFrameLayout", "RoundAngleFrameLayout, scaledTouchSlop=" + scaledTouchSlop);
        // Outline clipping exists only from API 21 (Lollipop); on older releases children are
        // drawn unclipped.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            setClipToOutline(true);
        }
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * Children always see touches first; onTouchEvent here only gets events that no child
     * consumed.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * Returning true for every action keeps this view receiving the rest of the gesture after
     * ACTION_DOWN.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rawX, rawY, disX, disY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtils.debug("RoundAngleFrameLayout", "ACTION_DOWN, view.width=" + getWidth() + ", view.height=" + getHeight());
                lastRawX = (int)event.getRawX();
                lastRawY = (int)event.getRawY();
                downX = (int) event.getX();
                downY = (int) event.getY();
                // Wall-clock press time, compared with the jump-tap timeout on ACTION_UP.
                downTime = System.currentTimeMillis();
                isMoved = false;
                if (scrollListener != null) {
                    LogUtils.info("RoundAngleFrameLayout", "onTouchEvent, post onTouchDown");
                    scrollListener.onTouchDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                rawX = (int) event.getRawX();
                rawY = (int) event.getRawY();
                // 滑动的阈值在1/10总高度或总宽度内，是点击事件；如果超过此范围，表示是滑动事件
                int touchSlotX = getWidth() / 10;
                // For a 400x300 view the finger must go beyond 40 px horizontally or 30 px
                // vertically from the press. Once isMoved is set it stays true until the next
                // ACTION_DOWN.
                int touchSlotY = getHeight() / 10;
                disX = (int) event.getX() - downX;
                disY = (int) event.getY() - downY;
                LogUtils.debug("RoundAngleFrameLayout", "ACTION_MOVE, disX=" + disX + ", disY=" + disY +
                        ", touchSlopX=" + touchSlotX + ", touchSlotY=" + touchSlotY + ", scaledTouchSlop=" + scaledTouchSlop);
                if (Math.abs(disX) > touchSlotX || Math.abs(disY) > touchSlotY) {
                    isMoved = true;
                }
                // 获取手指移动的距离
                int dx = rawX - lastRawX;
                // The delta is taken against the previous move, not the press: raw x going from
                // 500 to 512 gives dx 12. Moves before the threshold still advance lastRawX, so
                // the first onScrolled carries only the latest step.
                int dy = rawY - lastRawY;
                // 更新lastRawX，lastRawY
                lastRawX = rawX;
                lastRawY = rawY;
                if (scrollListener != null && isMoved) {
                    LogUtils.debug("RoundAngleFrameLayout", "onTouchEvent, post onScrolled");
                    scrollListener.onScrolled(dx, dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                // 判断是点击事件
                long timeSlot = System.currentTimeMillis() - downTime;
                // A release within the jump-tap timeout counts as a click unless a drag already
                // crossed the threshold.
                if (timeSlot <= ViewConfiguration.getJumpTapTimeout() && !isMoved) {
                    LogUtils.info("RoundAngleFrameLayout", "ACTION_UP, set isMoved false, timeSlop=" + timeSlot +
                            ", JumpTapTimeout=" + ViewConfiguration.getJumpTapTimeout());
                    isMoved = false;
                }
                LogUtils.debug("RoundAngleFrameLayout", "ACTION_UP, timeSlop=" + timeSlot +
                        ", ViewConfiguration.getJumpTapTimeout=" + ViewConfiguration.getJumpTapTimeout() + ", isMoved=" + isMoved);
                // The choice between click and touch-up rests on isMoved alone. A press held
                // longer than the jump-tap timeout without crossing the threshold still reports
                // onClicked.
                if (isMoved) {
                    if (scrollListener != null) {
                        LogUtils.info("RoundAngleFrameLayout", "onTouchEvent, post onTouchUp");
                        scrollListener.onTouchUp();
                    }
                } else {
                    if (scrollListener != null) {
                        LogUtils.info("RoundAngleFrameLayout", "onTouchEvent, post onClicked");
                        scrollListener.onClicked();
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Call order is onTouchDown once per press, onScrolled for each move after the threshold, then
     * one of onClicked or onTouchUp on ACTION_UP. ACTION_CANCEL falls to default and reports
     * neither.
     */
    public interface OnScrollListener {
        void onTouchDown();
        void onScrolled(int dx, int dy);
        void onClicked();
        void onTouchUp();
    }
}
