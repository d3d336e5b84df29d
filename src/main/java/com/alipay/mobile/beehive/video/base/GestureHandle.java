/*
 * Turns raw touch events into clicks and one-axis scroll gestures for an IGestureListener. DOWN
 * records the origin and resets the scroll state. MOVE marks the gesture as scrolling once the
 * finger leaves a slop region around the origin, fixes the axis on the first scrolling move, and
 * reports deltas since the previous event. UP reports a click if no scroll happened, or otherwise
 * a scroll end. lastX and lastY are refreshed after every event, so each MOVE delta is relative to
 * the event before it.
 */
package com.alipay.mobile.beehive.video.base;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.video.plugin.base.IPlayerPlugin;

/**
 * 触摸手势处理
 *
 */
public class GestureHandle implements View.OnTouchListener {

    private boolean scrolling = false;
    // 1 水平，-1 垂直，0 未确定
    private int scrollDirection = 0;
    /**
     * Holds the delta on the chosen axis since the previous event, not the total distance from the
     * down point.
     */
    private int scrollDistance = 0;
    private int lastX, lastY;
    private Point downPoint = new Point(0, 0);
    private Point currentPoint = new Point(0, 0);

    private IPlayerPlugin.IGestureListener listener;
    private boolean discarded = false;//为true时丢弃触摸事件

    public GestureHandle(IPlayerPlugin.IGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        LogUtils.debug("GestureHandle", "onTouch, event="+motionEvent);
        boolean result = true;
        // Discarded events are still reported as consumed by returning true.
        if (discarded) {
            LogUtils.debug("GestureHandle", "onTouch, discarded");
            return true;
        }
        // ACTION_MASK strips the pointer index bits, so secondary finger events match the POINTER
        // cases and are only logged.
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                LogUtils.debug("GestureHandle", "onTouch, ACTION_POINTER_DOWN");
                break;
            case MotionEvent.ACTION_POINTER_UP:
                LogUtils.debug("GestureHandle", "onTouch, ACTION_POINTER_UP");
                break;
            case MotionEvent.ACTION_DOWN:
                LogUtils.debug("GestureHandle", "onTouch, ACTION_DOWN");
                lastX = (int)motionEvent.getX();
                lastY = (int)motionEvent.getY();
                downPoint.x = lastX;
                downPoint.y = lastY;
                scrolling = false;
                scrollDirection = 0;
                scrollDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtils.debug("GestureHandle", "onTouch, ACTION_MOVE");

                {
                    // The slop is measured from the down point as a fraction of the view size: a
                    // 1500x1000 view gives a slop of 10 on each axis. Once scrolling is true it
                    // stays true until the next DOWN or CANCEL.
                    int disX = (int)motionEvent.getX() - downPoint.x;
                    int disY = (int)motionEvent.getY() - downPoint.y;
                    int touchSlopX = view.getWidth() / 150;
                    int touchSlopY = view.getHeight() / 100;
                    LogUtils.debug("GestureHandle", "disX="+disX+", disY="+disY+", touchSlopX="+touchSlopX+", touchSlopY="+touchSlopY);
                    if(Math.abs(disX) > touchSlopX || Math.abs(disY) > touchSlopY) {
                        scrolling = true;
                    }
                }

                if (scrolling) {
                    int disX = (int)motionEvent.getX() - lastX;
                    int disY = (int)motionEvent.getY() - lastY;
                    LogUtils.debug("GestureHandle", "disX="+disX+", disY="+disY);

                    if (scrollDirection == 0) {
                        // Ties go horizontal: with disX = 4 and disY = -4 the direction becomes 1.
                        if(Math.abs(disX) >= Math.abs(disY)) {
                            scrollDirection = 1;
                        } else {
                            scrollDirection = -1;
                        }
                        if (listener != null) {
                            listener.onScrollStart(scrollDirection);
                        }
                    }
                    if (scrollDirection == 1) {
                        // With direction 1 and a move from x=100 to x=112, scrollDistance is 12
                        // and the vertical motion is ignored.
                        scrollDistance = disX;
                    } else {
                        scrollDistance = disY;
                    }

                    if (listener != null) {
                        currentPoint.x = (int)motionEvent.getX();
                        currentPoint.y = (int)motionEvent.getY();
                        // 防抖处理
                        if (Math.abs(disX) < 3) {
                            disX = 0;
                        }
                        if (Math.abs(disY) < 2) {
                            disY = 0;
                        }
                        listener.onScroll(scrollDirection, scrollDistance, downPoint, currentPoint, disX, disY);
                    }
                }
                // MOVE events return false whether or not a scroll was reported.
                result = false;
                break;

            case MotionEvent.ACTION_UP:
                LogUtils.debug("GestureHandle", "onTouch, ACTION_UP");
                if (!scrolling) {
                    LogUtils.info("GestureHandle", "postClickedEvent, (" + motionEvent.getRawX() + ", " + motionEvent.getRawY() + ")");
                    if (listener != null) {
                        // The click point uses view-local coordinates, while the log above uses
                        // screen coordinates.
                        listener.onClicked(new Point((int) motionEvent.getX(), (int) motionEvent.getY()));
                    }
                } else {
                    if (listener != null) {
                        listener.onScrollEnd();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                LogUtils.debug("GestureHandle", "onTouch, ACTION_CANCEL");
                if (scrolling && listener != null) {
                    listener.onScrollEnd();
                }
                // Only CANCEL clears scrolling; after an UP the flag keeps its value until the
                // next DOWN resets it.
                scrolling = false;
                break;
        }

        // save last
        lastX = (int)motionEvent.getX();
        lastY = (int)motionEvent.getY();

        return result;
    }

}
