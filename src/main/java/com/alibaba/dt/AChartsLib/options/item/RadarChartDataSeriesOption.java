package com.alibaba.dt.AChartsLib.options.item;

import java.util.List;

/**
 * One radar series of a page option: name, values, line and fill colours, outer ratio and width.
 */
public class RadarChartDataSeriesOption extends BaseChartOption {
    public String name;
    public List<List<Double>> points;
    public String color;
    public String lineFillColor;
    public boolean displayLegend = true;
    public float outterRatio = 1f;
    public int lineWidth = 2;
}
