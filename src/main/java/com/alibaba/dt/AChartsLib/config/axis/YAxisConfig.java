package com.alibaba.dt.AChartsLib.config.axis;

/**
 * Config of one y axis; isForcedStartAtZero makes its range include zero.
 */
public class YAxisConfig extends AxisConfig {
    public boolean isForcedStartAtZero = false;
}
