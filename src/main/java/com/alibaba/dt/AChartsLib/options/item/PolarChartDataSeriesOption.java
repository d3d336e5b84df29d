package com.alibaba.dt.AChartsLib.options.item;

import java.util.List;

/**
 * One pie or rose series of a page option: type ("pie" or "rose"), name, values, colours,
 * inner and outer radius ratios, line width and indicator labels.
 */
public class PolarChartDataSeriesOption extends BaseChartOption {
    public String type;
    public String name;
    public List<List<Double>> points;
    public List<String> colors;
    public boolean displayLegend = true;
    public Float innerRatio;
    public Float outterRatio;
    public int lineWidth = 0;
    public PolarChartIndicatorsOption indicators;
}
