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

    /** The plug-in's operations on the player; each does nothing unless overridden. */
    class BaseOperListener {
        public void onPlay() {
        }

        public void onFullScreen() {
        }

        public void onPause() {
        }

        public void onSeek(long position) {
        }

        public void onMute(boolean mute) {
        }
    }

    /** The bottom bar's start values: timePos, duration, isMute, showControlBar, showMute, ... */
    void setInitParams(android.os.Bundle params);

    void updateProgress(long position, long buffered, long duration, int type);

    void setMute(boolean mute);
}
