package com.alibaba.dt.AChartsLib.options.item;

/**
 * One funnel stage of a page option: name, subtitle and value.
 */
public class FunnelChartDataOption extends BaseChartOption {
    public String name;
    public String subtitle;
    public Number value = 0;
}
