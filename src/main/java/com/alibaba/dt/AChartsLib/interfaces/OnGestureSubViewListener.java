package com.alibaba.dt.AChartsLib.interfaces;

/**
 * Told the x range (in data values) that the sub-view window now covers.
 */
public interface OnGestureSubViewListener {
    void onGestureSubViewChanged(float start, float end);
}
