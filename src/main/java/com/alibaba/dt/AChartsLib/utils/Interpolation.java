/*
 * Turns one data set into a smooth Android Path through its points for line charts. Data values
 * are read as (x index, y) pairs, converted to pixels by the chart's transform util, and then fed
 * one by one into a small state machine that emits cubic Bezier segments. Each segment's end
 * tangents are limited so the curve does not overshoot between points. The fields carry the last
 * two points, the last tangent and a point counter between calls, so one instance must not build
 * two paths at the same time; lineStart resets them for each path.
 */
package com.alibaba.dt.AChartsLib.utils;

import android.graphics.Path;

import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.charts.Chart;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.List;

public class Interpolation {

    /**
     * The previous and current point, plus the tangent at the current point.
     */
    private float _x0;
    private float _x1;
    private float _y0;
    private float _y1;
    private float _t0;

    /**
     * Number of points seen in the current line, stopping at 3; it selects the branch in point and
     * lineEnd.
     */
    private int _point;

    private Chart mChart;

    public Interpolation(Chart chart) {
        this.mChart = chart;
    }

    public Path getPath(AxisXDataSet xAixs, AxisYDataSet yAxis, float phasex, float phasey, float dataSetOriginX, float dataSetOriginY) {
        float[][] xyPlainArray = transDataSetToPointArray(xAixs, yAxis);
        return getPath(xyPlainArray, yAxis, phasex, phasey, dataSetOriginX, dataSetOriginY);
    }

    public Path getPath(float[][] xyPlainArray, AxisYDataSet dataSet, float phasex, float phasey, float dataSetOriginX, float dataSetOriginY) {

        float[][] xyJoinArray = xyPoint2xyJoinArray(xyPlainArray, phasex, phasey, dataSetOriginX, dataSetOriginY);
        return getCubicBezierPath(xyJoinArray);
    }

    /**
     * Flattens the pairs into x0, y0, x1, y1 … for the pixel conversion and then splits them back;
     * each row must hold exactly two values, or the flat array overflows.
     */
    public float[][] xyPoint2xyJoinArray(float[][] xyPoint, float phasex, float phasey, float dataSetOriginX, float dataSetOriginY) {
        float[] jArray = new float[xyPoint.length * 2];
        int jArrayCount = 0;
        for (int i = 0; i < xyPoint.length; i++) {
            for (int h = 0; h < xyPoint[i].length; h++) {
                jArray[jArrayCount] = xyPoint[i][h];
                jArrayCount++;
            }
        }
        // Converts the flat array from values to pixels in place, using the phase factors and
        // origin given.
        mChart.getTransformUtil().pointValuesToPixel(jArray, phasex, phasey, dataSetOriginX, dataSetOriginY);
        float[][] xyJoinArray = new float[xyPoint.length][2];
        int pointCount = 0;
        for (int i = 0; i < xyPoint.length; i++) {
            xyJoinArray[i][0] = jArray[pointCount];
            pointCount++;
            xyJoinArray[i][1] = jArray[pointCount];
            pointCount++;
        }
        return xyJoinArray;
    }

    /**
     * Always starts with lineStart and ends with lineEnd; without lineEnd the last segment is
     * never drawn.
     */
    private Path getCubicBezierPath (float points[][]) {
        Path cubicPath = new Path();
        lineStart();
        int length = points.length;
        for(int i = 0; i < length; i ++) {
            point(cubicPath, points[i][0], points[i][1]);
        }
        lineEnd(cubicPath);
        return cubicPath;
    }

    /**
     * Stops at the first null y; only the rows filled before it are returned as points.
     */
    public float[][] transDataSetToPointArray(AxisXDataSet xAxis, AxisYDataSet dataSet) {
        // The point count is the smaller of the x and y entry counts, and x is the entry's index
        // rather than its label value.
        int length = dataSet.getYVals().size();
        float [][] xyValue = new float[length][2];
        List<ChartEntry<Double>> dataSetValues = dataSet.getYVals();
        List<ChartEntry<String>> xEntrys = xAxis.getXVals();
        int i = 0;
        for(; i < xEntrys.size() && i < dataSetValues.size(); i ++) {
            if (dataSetValues.get(i).getValue() == null) {
                break;
            }
            xyValue[i][0] = xEntrys.get(i).getIndex();
            xyValue[i][1] = new Float(dataSetValues.get(i).getValue());
        }
        return Arrays.copyOf(xyValue, i);
    }

    /**
     * Picks arg2 whenever arg1 is NaN, positive infinity or not smaller, so a NaN first argument
     * never wins.
     */
    private float ACMin(float arg1, float arg2) {
        if (Float.isNaN(arg1) || Float.valueOf(arg1).equals(Float.POSITIVE_INFINITY) || !(arg1 < arg2)) {
            return arg2;
        }
        return arg1;
    }

    /**
     * Tangent at the current point from the secants to its left and right neighbours: zero when
     * the secants have opposite signs, else the smallest of either secant's size and half their
     * distance-weighted average, with their shared sign.
     */
    float slope3(float x2, float y2) {
        float h0 = this._x1-this._x0, h1 = x2-this._x1;
        float y0_slope = (this._y1-this._y0)*1/h0;
        float y1_slope = (y2-this._y1)*1/h1;
        float h01 = h0+h1;
        float t0 = (this._y1 - this._y0) == 0 ? 0 : y0_slope;
        float t1 = (y2-this._y1) == 0 ? 0 : y1_slope;
        float t01 = (t0*h1+t1*h0)/h01;
        float s2 =  sign(t0)+sign(t1);
        // sign() treats 0 as positive, so s2 is 0 only when one secant rises and the other falls,
        // giving a flat tangent at a peak or valley.
        if(s2 == 0) {
            return 0;
        }
        // Example: secants 2 and 4 over equal widths average 3, so the tangent is min(2, 4, 1.5) =
        // 1.5.
        float t3 = ACMin(ACMin(Math.abs(t0), Math.abs(t1)), Math.abs(t01)*0.5f);
        // A NaN result, e.g. from a zero-width step, is turned into an infinite tangent with the
        // secants' sign.
        if(Float.isNaN(t3)) {
            if(s2 < 0) {
                return Float.NEGATIVE_INFINITY;
            } else {
                return Float.POSITIVE_INFINITY;
            }
        }
        return t3*s2;
    }

    /**
     * End tangent from the last secant and the tangent before it: (3·secant − t1) / 2; a NaN width
     * falls back to t1.
     */
    float slope2( float t1) {
        float h = this._x1 - this._x0;
        return Float.isNaN(h) ? t1
                : (3 * (this._y1 - this._y0) / h - t1) / 2;
    }

    void lineStart() {
        this._t0 = Float.NaN;
        this._y1 = Float.NaN;
        this._y0 = Float.NaN;
        this._x1 = Float.NaN;
        this._x0 = Float.NaN;
        this._point = 0;
    }

    /**
     * Exactly two points give a straight line; three or more draw the last segment with the end
     * tangent from slope2; a single point leaves only the start dot.
     */
    void lineEnd(Path path) {

        switch (this._point) {
            case 2: {
                lineTo(path, this._x1, this._y1);
                break;
            }
            case 3: {
                point2(path, this._t0, slope2( this._t0));
                break;
            }
        }
    }

    void lineTo(Path path, float x2, float y2) {
        path.lineTo(x2, y2);
    }

    void moveTo(Path path, float x2, float y2) {
        path.moveTo(x2, y2);
        // Also draws a 1-pixel circle at the start, so even a single point is visible.
        path.addCircle(x2, y2, 1, Path.Direction.CW);
    }

    /**
     * Each call draws the segment that ends at the previous point, because a segment's end tangent
     * needs the point after it.
     */
    void point(Path path, float x2, float y2) {
        // A point identical to the previous one is dropped, so repeated points do not create
        // zero-width steps.
        if (x2 == this._x1 && y2 == this._y1) return;
        float t1 = Float.NaN;
        switch (this._point) {
            case 0:
                this._point = 1;
                moveTo(path, x2, y2);
                break;
            case 1:
                this._point = 2;
                break;
            // On the third point the first segment is drawn with the middle point's tangent at
            // both ends.
            case 2:
                this._point = 3;

                t1 = slope3( x2, y2);
                point2(path, t1, t1);

                break;
            default:
                t1 = slope3(x2, y2);
                point2(path, this._t0, t1);
                break;
        }
        // Shifts the window one point forward; _t0 becomes the tangent just computed, or NaN after
        // the first two points.
        this._x0 = this._x1;
        this._x1 = x2;
        this._y0 = this._y1;
        this._y1 = y2;
        this._t0 = t1;
    }
    /**
     * Converts the end tangents to Bezier control points placed one third of the horizontal span
     * in from each end, each raised by dx times its tangent.
     */
    void point2(Path path, float t0, float t1) {
        float x0 = this._x0,y0 = this._y0, x1 = this._x1, y1 = this._y1;
        float dx = (x1-x0)/3;
        path.cubicTo(x0+dx, y0+dx*t0, x1-dx, y1-dx*t1, x1, y1);
    }

    private float sign(float x) { return x < 0 ? -1 : 1; }
}
