/*
 * Adds a sweep angle to a chart entry; because it extends raw ChartEntry, getValue returns Object,
 * not T.
 */
package com.alibaba.dt.AChartsLib.chartData.entries;

public class PolarChartEntry <T extends Double> extends ChartEntry {
    private float mSweepAngle;
    public PolarChartEntry(float index, T value,float sweepAngle) {
        super(index, value);
        mSweepAngle = sweepAngle;
    }

    public float getSweepAngle() {
        return mSweepAngle;
    }
}
