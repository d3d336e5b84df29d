/*
 * Checks whether a marker view placed at a location fits inside the chart's top, left, right and
 * bottom bounds, and computes how far it sticks out past an edge so callers can shift it. The line
 * and bar variants measure half the view size on each side of location, or the full height in the
 * vertical helpers. The pie variants measure the full width and height. Every method returns false
 * or 0 when an argument is null or location has fewer than two entries.
 */
package com.alibaba.dt.AChartsLib.utils;

import android.graphics.Rect;
import android.view.View;

import com.alibaba.dt.AChartsLib.charts.Chart;

public class ViewCaculateUtil {
    //判断View是否在图的中间位置
    public static boolean isMarkerViewInSideView(Chart chart, View view, float[] location, boolean isVertical) {
        // Only one axis is tested, chosen by isVertical: location[1] against top and bottom when
        // true, location[0] against left and right otherwise.
        int isHoriRet = 0;
        int isVertRet = 0;
        Rect chartRect = new Rect();

        if (chart != null && view != null && location != null && location.length >= 2) {

            chartRect.top = chart.getTop();
            chartRect.left = chart.getLeft();
            chartRect.right = chart.getRight();
            chartRect.bottom = chart.getBottom();

            if (isVertical) {
                // getMeasuredHeight() / 2 is integer division before widening to float, so a
                // height of 101 gives 50.
                float viewHeight = view.getMeasuredHeight() / 2;
                // With top 0, bottom 500 and half-height 50, location[1]=60 fits (10..110) but 40
                // does not (-10 is above the top).
                if (location[1] - viewHeight >= chartRect.top && location[1] + viewHeight <= chartRect.bottom) {
                    isVertRet = 1;
                } else {
                    isVertRet = 0;
                }
            } else {
                float viewWidth = (float) (view.getMeasuredWidth() / 2);
                if (location[0] - viewWidth >= chartRect.left && location[0] + viewWidth <= chartRect.right) {
                    isHoriRet = 1;
                } else {
                    isHoriRet = 0;
                }
            }
        }
        // 只检查了一个方向，任一方向满足即可
        return isHoriRet != 0 || isVertRet != 0;
    }

    /**
     * Returns the signed amount sticking out past an edge on the axis chosen by isVertical. The
     * result is negative past top or left, positive past bottom or right, and 0 when the view
     * fits. The top or left test runs first, so it wins when both edges are exceeded.
     */
    public static float caculateMarkerHoriViewOffSet(Chart chart, View view, float[] location, boolean isVertical) {
        float offset = 0;
        Rect chartRect = new Rect();
        if (chart != null && view != null && location != null && location.length >= 2) {
            chartRect.top = chart.getTop();
            chartRect.left = chart.getLeft();
            chartRect.right = chart.getRight();
            chartRect.bottom = chart.getBottom();
            if (isVertical) {
                float viewHeight = view.getMeasuredHeight() / 2;
                if (location[1] - viewHeight <= chartRect.top) {
                    // With top 0, half-height 50 and location[1]=30 this gives 30-50-0 = -20.
                    offset = location[1] - viewHeight - chartRect.top;
                } else if (location[1] + viewHeight >= chartRect.bottom) {
                    offset = location[1] + viewHeight - chartRect.bottom;
                }
            } else {
                float viewWidth = (float) (view.getMeasuredWidth() / 2);
                if (location[0] - viewWidth <= chartRect.left) {
                    offset = location[0] - viewWidth - chartRect.left;
                } else if (location[0] + viewWidth >= chartRect.right) {
                    offset = location[0] + viewWidth - chartRect.right;
                }
            }
        }
        return offset;
    }

    /**
     * 判断标记view在水平和竖直方向上是否都处在图表范围内
     */
    public static boolean isMarkerViewInSideViewHoriAndVert(Chart chart, View view, float[] location, boolean isVertical) {
        int isHoriRet = 0;
        int isVertRet = 0;
        Rect chartRect = new Rect();

        if (chart != null && view != null && location != null && location.length >= 2) {

            chartRect.top = chart.getTop();
            chartRect.left = chart.getLeft();
            chartRect.right = chart.getRight();
            chartRect.bottom = chart.getBottom();

            // Vertically the full measured height is required on each side of location[1], but
            // horizontally only half the width.
            float viewHeight = view.getMeasuredHeight();
            if (location[1] - viewHeight >= chartRect.top && location[1] + viewHeight <= chartRect.bottom) {
                isVertRet = 1;
            } else {
                isVertRet = 0;
            }

            float viewWidth = (float) (view.getMeasuredWidth() / 2);
            if (location[0] - viewWidth >= chartRect.left && location[0] + viewWidth <= chartRect.right) {
                isHoriRet = 1;
            } else {
                isHoriRet = 0;
            }
        }
        return isHoriRet != 0 && isVertRet != 0;
    }

    /**
     * Vertical counterpart that uses the full measured height on each side of location[1],
     * matching the vertical test in isMarkerViewInSideViewHoriAndVert; the sign follows the same
     * rule.
     */
    public static float caculateMarkerVerticalViewOffSet(Chart chart, View view, float[] location, boolean isVertical) {
        float offset = 0;
        Rect chartRect = new Rect();
        if (chart != null && view != null && location != null && location.length >= 2) {
            chartRect.top = chart.getTop();
            chartRect.left = chart.getLeft();
            chartRect.right = chart.getRight();
            chartRect.bottom = chart.getBottom();

            float viewHeight = view.getMeasuredHeight();
            if (location[1] - viewHeight <= chartRect.top) {
                offset = location[1] - viewHeight - chartRect.top;
            } else if (location[1] + viewHeight >= chartRect.bottom) {
                offset = location[1] + viewHeight - chartRect.bottom;
            }
        }
        return offset;
    }

    /**
     * A pie marker needs a full view width and height of room on each side of location, in both
     * directions.
     */
    public static boolean isPieMarkerViewInSideView(Chart chart, View view, float[] location) {
        boolean isHoriRet = false;
        boolean isVertRet = false;
        Rect chartRect = new Rect();

        if (chart != null && view != null && location != null && location.length >= 2) {

            chartRect.top = chart.getTop();
            chartRect.left = chart.getLeft();
            chartRect.right = chart.getRight();
            chartRect.bottom = chart.getBottom();

            float viewWidth = view.getMeasuredWidth();
            float viewHeight = view.getMeasuredHeight();

            // With a chart spanning 0..600 and a view 100 wide, location[0]=150 passes (50..250)
            // and 80 fails.
            if (location[0] - viewWidth >= chartRect.left && location[0] + viewWidth <= chartRect.right) {
                isHoriRet = true;
            }

            if (location[1] - viewHeight >= chartRect.top && location[1] + viewHeight <= chartRect.bottom) {
                isVertRet = true;
            }
        }
        return isHoriRet && isVertRet;

    }

    /**
     * Signed horizontal amount past an edge for a pie marker, using the full width: with left 0,
     * width 100 and location[0]=80 the result is -20; it is 0 when the marker fits.
     */
    public static float caculatePieMarkerViewHoriOffSet(Chart chart, View view, float[] location) {
        float offset = 0;
        Rect chartRect = new Rect();
        if (chart != null && view != null && location != null && location.length >= 2) {
            chartRect.top = chart.getTop();
            chartRect.left = chart.getLeft();
            chartRect.right = chart.getRight();
            chartRect.bottom = chart.getBottom();

            float viewWidth = view.getMeasuredWidth();
            if (location[0] - viewWidth <= chartRect.left) {
                offset = location[0] - viewWidth - chartRect.left;
            } else if (location[0] + viewWidth >= chartRect.right) {
                offset = location[0] + viewWidth - chartRect.right;
            }
        }
        return offset;
    }

    /**
     * Vertical counterpart: negative past the top, positive past the bottom, 0 inside.
     */
    public static float caculatePieMarkerViewVerticalOffSet(Chart chart, View view, float[] location) {
        float offset = 0;
        Rect chartRect = new Rect();
        if (chart != null && view != null && location != null && location.length >= 2) {
            chartRect.top = chart.getTop();
            chartRect.left = chart.getLeft();
            chartRect.right = chart.getRight();
            chartRect.bottom = chart.getBottom();

            float viewHeight = view.getMeasuredHeight();
            if (location[1] - viewHeight <= chartRect.top) {
                offset = location[1] - viewHeight - chartRect.top;
            } else if (location[1] + viewHeight >= chartRect.bottom) {
                offset = location[1] + viewHeight - chartRect.bottom;
            }
        }
        return offset;
    }
}
