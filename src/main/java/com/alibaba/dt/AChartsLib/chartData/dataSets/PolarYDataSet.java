/*
 * Prepares a series for a pie or ring style chart. Each value becomes a polar entry whose angle is
 * its share of a total, where the total is the full-circle value if one is set and the sum of the
 * values if not. Null values count as 0 both in the range and in the angles. The remaining fields
 * hold display settings such as inner and outer radius ratios, colors, line width and indicator
 * options.
 */
package com.alibaba.dt.AChartsLib.chartData.dataSets;

import com.alibaba.dt.AChartsLib.chartData.entries.PolarChartEntry;
import com.alibaba.dt.AChartsLib.options.item.PolarChartIndicatorsOption;

import java.util.List;

public class PolarYDataSet extends AxisYDataSet {

    /**
     * Radius ratios, defaulting to a span from 0 to 1.
     */
    protected float innerRatio = 0f;
    protected float outerRatio = 1f;

    public boolean displayValue = true;

    public String showValueType = "number+percent";

    public int lineWidth = 0;

    private int[] colorArray;
    /**
     * 总值，当总值为空的时候则为当前y值的总和
     */
    protected Float mFullCircleValue;

    private PolarChartIndicatorsOption option;

    public PolarYDataSet(List<Double> vals) {
        super(vals);
    }

    public PolarYDataSet(List<Double> vals, int[] colorArray) {
        super(vals);
        this.colorArray = colorArray;
    }

    public PolarYDataSet(List<Double> vals, int[] colorArray, float value) {
        super(vals);
        this.colorArray = colorArray;
        this.mFullCircleValue = value;
    }

    public int[] getColorArray() {
        return colorArray;
    }

    public void setColorArray(int[] colorArray) {
        this.colorArray = colorArray;
    }

    public Float getmFullCircleValue() {
        return mFullCircleValue;
    }

    public void setmFullCircleValue(Float mFullCircleValue) {
        this.mFullCircleValue = mFullCircleValue;
    }

    public float getInnerRatio() {
        return innerRatio;
    }

    public void setInnerRatio(float innerRatio) {
        this.innerRatio = innerRatio;
    }

    public float getOuterRatio() {
        return outerRatio;
    }

    public void setOuterRatio(float outerRatio) {
        this.outerRatio = outerRatio;
    }

    @Override
    protected void initialize() {

        float sum = 0;
        for (int i = 0; i < mOriginYVals.size(); i++) {
            Double val = mOriginYVals.get(i) != null ? (Double) mOriginYVals.get(i) : 0;
            sum += val;
            if (yMin == null || yMax == null) {//当最大最小值有被设置了空值的时候
                yMin = val;
                yMax = val;
                continue;
            }
            if (yMin != null && yMin > val) {
                yMin = val;
            }
            if (yMax != null && yMax < val) {
                yMax = val;
            }
        }
        // This method runs from the parent constructor, before any constructor here has assigned
        // mFullCircleValue, so at this point the total is the sum of the values.
        if (mFullCircleValue == null) {
            mFullCircleValue = sum;
        }

        for (int i = 0; i < mOriginYVals.size(); i++) {
            Double val = (Double) mOriginYVals.get(i);
            val = val != null ? val : 0;

            // Example: values 1 and 3 with a total of 4 give 90 and 270 degrees.
            double arc = val / mFullCircleValue * 360f;
            // A zero, negative or tiny share is raised to 0.001 degrees, so every entry still has
            // a nonzero angle.
            if (arc < 0.001) {
                arc = 0.001f;
            }
            PolarChartEntry entry = new PolarChartEntry(i, val, (float) (arc));
            myVals.add(entry);
        }
    }

    public PolarChartIndicatorsOption getIndicators() {
        return option;
    }

    public void setIndicators(PolarChartIndicatorsOption indicators) {
        this.option = indicators;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }
}
