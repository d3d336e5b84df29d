package com.alibaba.dt.AChartsLib.interfaces;

import android.view.GestureDetector;
import android.view.View;

import com.alibaba.dt.AChartsLib.charts.Chart;

/**
 * Listener for interacting with the chart with gestures.
 *
 */
public abstract class ChartTouchListener<T extends Chart<?>> extends GestureDetector.SimpleOnGestureListener
        implements View.OnTouchListener {

    /**
     * the last touch gesture that has been performed
     */
    public enum ChartGesture {
        /**
         * Used for mLastGesture. mTouchMode uses the int constants below, which add POST_ZOOM, so
         * ordinals and ints differ from ROTATE on.
         */
        NONE, DRAG, X_ZOOM, Y_ZOOM, PINCH_ZOOM, ROTATE, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING,SELECT
    }

    /**
     * integer field that holds the touch mode at the current time
     */
    protected int mTouchMode = 0;

    // these are the different touch events as integers
    protected static final int NONE = 0;
    protected static final int DRAG = 1;
    protected static final int X_ZOOM = 2;
    protected static final int Y_ZOOM = 3;
    protected static final int PINCH_ZOOM = 4;
    protected static final int POST_ZOOM = 5;
    protected static final int ROTATE = 6;
    protected static final int SINGLE_TAP = 7;
    protected static final int DOUBLE_TAP = 8;
    protected static final int LONG_PRESS = 9;
    protected static final int FLING = 10;
    protected static final int SELECT = 11;

    /**
     * Side codes use a numbering separate from the touch modes, even though values 1-4 coincide.
     */
    public static final int POSITION_TOP = 1;
    public static final int POSITION_BOTTOM = 2;
    public static final int POSITION_LEFT = 3;
    public static final int POSITION_RIGHT = 4;

    /**
     * the last performed gesture
     */
    protected ChartGesture mLastGesture = ChartGesture.NONE;

    /**
     * the chart the listener represents
     */
    protected T mChart;

    /**
     * the onTouchListener responsible for detecting different touches
     */
    protected GestureDetector mGestureDetector;

    /**
     * constructor with chart given
     *
     * @param chart
     */
    public ChartTouchListener(T chart) {
        mChart = chart;

        // Subclasses feed this detector from onTouch, and this listener receives its tap, double
        // tap and long press callbacks.
        mGestureDetector = new GestureDetector(mChart.getContext(), this);
    }

    /**
     * returns the touch mode the listener is currently in
     *
     * @return
     */
    public int getTouchMode() {
        return mTouchMode;
    }

    /**
     * returns the last gesture performed on the chart.
     *
     * @return
     */
    public ChartGesture getLastGesture() {
        return mLastGesture;
    }

    /**
     * Euclidean distance; for example, (3,4) from (0,0) gives 5.
     */
    protected static float distance(float eventX, float startX, float eventY, float startY) {
        float dx = eventX - startX;
        float dy = eventY - startY;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
