package com.alipay.mobile.beehive.video.plugin.base;

import android.graphics.Point;

/**
 * A plug-in of the video player view.
 */
public interface IPlayerPlugin {

    /**
     * Receives the gestures GestureHandle reads from the player's touch events.
     */
    interface IGestureListener {
        /** A tap at the given view point. */
        void onClicked(Point clickPoint);

        /** A scroll began; type 1 is horizontal, -1 vertical. */
        void onScrollStart(int type);

        /** One step of a scroll along the axis chosen at its start. */
        void onScroll(int type, int direction, Point downPoint, Point currentPoint, float distanceX, float distanceY);

        /** The finger left the screen after scrolling. */
        void onScrollEnd();
    }
}
