package com.alipay.mobile.beehive.poiselect.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 手势识别监听器，当发生手势事件时，对于每个手势事件，对应的方法会回调
 *
 */

public class OnSwipeTouchListener implements View.OnTouchListener {

    /**
     * Subclasses override the empty onSwipe methods to receive swipes.
     */
    private GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context ctx) {
        gestureDetector = new GestureDetector(ctx, new SwipeGestureListener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector's result is returned, so the view consumes the touch only when the detector
        // reports it handled.
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    public void onSwipeUp() {
    }

    public void onSwipeDown() {
    }

    private final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true from onDown claims the gesture, so the following move/up events
            // reach the detector and onFling can arrive.
            return true;
        }

        /**
         * 手势发生时，会被回调的方法
         * @param e1 onTouchEvent接收到的第一个{@see MotionEvent#ACTION_DOWN}
         * @param e2 刚刚引发onFling的{@see MotionEvent}(#ACTION_MOVE)
         * @param velocityX X轴方向上的移动速度，pixels per second
         * @param velocityY Y轴方向上的移动速度, pixels per second
         * @return true if fling 事件被处理
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            float distanceX = e2.getX() - e1.getX();
            float distanceY = e2.getY() - e1.getY();
            // The axis with the larger travel wins; an exactly diagonal fling is treated as
            // vertical.
            if (Math.abs(distanceX) > Math.abs(distanceY)) { //判断X方向上移动的距离和Y方向上距离的大小，距离大的为手势执行的方向
                // Both the distance and the speed along the chosen axis must exceed 100 (pixels
                // and pixels per second); e.g. 150 px at 80 px/s triggers nothing.
                if (Math.abs(distanceX) > 100 && Math.abs(velocityX) > 100) {
                    if (distanceX > 0)
                        onSwipeRight();
                    else
                        onSwipeLeft();
                }
            } else {
                if (Math.abs(distanceY) > 100 && Math.abs(velocityY) > 100) {
                    if (distanceY > 0)
                        onSwipeDown();
                    else
                        onSwipeUp();
                }
            }
            // Always reports the fling as unhandled, even after a swipe callback fired.
            return false;
        }
    }
}
