package com.alibaba.dt.AChartsLib.options.item;

/**
 * One axis of a radar chart: its name and its maximum value.
 */
public class RadarIndicatorItem extends BaseChartOption {
    public String name;
    public Double max;
}
