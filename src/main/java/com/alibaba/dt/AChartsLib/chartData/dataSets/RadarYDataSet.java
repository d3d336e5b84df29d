/*
 * Holds one radar series. It reuses the polar series setup and adds whether the outline is filled,
 * the fill color and a legend flag.
 */
package com.alibaba.dt.AChartsLib.chartData.dataSets;

import android.graphics.Color;

import java.util.List;

public class RadarYDataSet extends PolarYDataSet {

    protected boolean isLineFillEnabled = false;
    protected int lineFillColor = Color.BLUE;
    /**
     * This field hides the public displayLegend of AxisYDataSet. The accessors here use this one,
     * which defaults to true, while code reading the inherited field sees that field's own value.
     */
    protected boolean displayLegend = true;


    public RadarYDataSet(List<Double> vals) {
        super(vals);
    }

    public RadarYDataSet(List<Double> vals,int[] colorArray) {
        super(vals,colorArray);
    }

    public RadarYDataSet(List<Double> vals, int[] colorArray, float fullCircleValue) {
        super(vals,colorArray,fullCircleValue);
    }

    public boolean isLineFillEnabled() {
        return isLineFillEnabled;
    }

    public void setLineFillEnabled(boolean lineFillEnabled) {
        isLineFillEnabled = lineFillEnabled;
    }

    public int getLineFillColor() {
        return lineFillColor;
    }

    public void setLineFillColor(int lineFillColor) {
        this.lineFillColor = lineFillColor;
    }

    public boolean isDisplayLegend() {
        return displayLegend;
    }

    public void setDisplayLegend(boolean displayLegend) {
        this.displayLegend = displayLegend;
    }
}
