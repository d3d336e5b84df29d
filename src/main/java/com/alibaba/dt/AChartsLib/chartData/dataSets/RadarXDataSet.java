/*
 * Holds a radar chart's axis labels together with a maximum for each axis, plus a label color and
 * a font size.
 */
package com.alibaba.dt.AChartsLib.chartData.dataSets;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class RadarXDataSet extends AxisXDataSet {

    protected List<Double> mOriginXMaxVals = new ArrayList<>();
    protected List<Double> mXMaxVals = new ArrayList<>();
    /**
     * Stays 0 until set.
     */
    protected int color;
    protected float fontSize = 12;


    public RadarXDataSet(List xVals) {
        super(xVals);
    }

    /**
     * Both max lists are set to the same list object, so a change made through one shows through
     * the other.
     */
    public RadarXDataSet(List xData, List<Double> maxData) {
        super(xData);
        this.mOriginXMaxVals = maxData;
        this.mXMaxVals = maxData;
    }

    public List<Double> getmXMaxVals() {
        return mXMaxVals;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }
}
