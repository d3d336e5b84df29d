/*
 * Prepares a rose chart series in which every value gets an equal slice of the circle. Like its
 * parent, it tracks the minimum and maximum, but it builds polar entries that carry each value and
 * its slice angle.
 */
package com.alibaba.dt.AChartsLib.chartData.dataSets;

import com.alibaba.dt.AChartsLib.chartData.entries.PolarChartEntry;

import java.util.List;

public class NightingaleRoseDataSet extends PolarYDataSet {

    /**
     * This class's own color array, returned and set by the overrides below in place of the
     * parent's.
     */
    private int[] colorArray;

    /**
     * 总值，当总值为空的时候则为当前y值的总和
     */
    protected Float mFullCircleValue = 360f;

    public NightingaleRoseDataSet(List<Double> vals) {
        super(vals);
    }

    public NightingaleRoseDataSet(List<Double> vals, Float value) {
        super(vals);
        this.mFullCircleValue = value;
    }

    @Override
    public int[] getColorArray() {
        return colorArray;
    }

    @Override
    public void setColorArray(int[] colorArray) {
        this.colorArray = colorArray;
    }

    @Override
    protected void initialize() {

        float sum = 0;
        for (int i = 0; i < mOriginYVals.size(); i++) {
            Double val = (Double) mOriginYVals.get(i);
            // Values are added without a null check, so every value must be present.
            sum += val;
            if (yMin == null || yMax == null) {//当最大最小值有被设置了空值的时候
                yMin = (Double) mOriginYVals.get(i);
                yMax = (Double) mOriginYVals.get(i);
                continue;
            }
            if (yMin != null && yMin > val) {
                yMin = (Double) mOriginYVals.get(i);
            }
            if (yMax != null && yMax < val) {
                yMax = (Double) mOriginYVals.get(i);
            }
        }
        if (mFullCircleValue == null) {
            mFullCircleValue = sum;
        }

        for (int i = 0; i < mOriginYVals.size(); i++) {
            Double val = (Double) mOriginYVals.get(i);
            // The slice angle depends only on the count: four values give 90 degrees each,
            // whatever their size.
            float arc = 360f / mOriginYVals.size();
            PolarChartEntry entry = new PolarChartEntry(i, val, arc);
            myVals.add(entry);
        }
    }
}
