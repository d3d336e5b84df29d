package com.alibaba.dt.AChartsLib.config;

/**
 * Config of charts that combine several series kinds on one pair of axes.
 */
public class CombindedChartConfig extends ChartConfig {
    public CombindedChartConfig() {
        super();
    }
}
