package com.alibaba.dt.AChartsLib.config;

/**
 * Config of line charts.
 */
public class LineChartConfig extends ChartConfig {
    public LineChartConfig() {
        super();
    }
}
