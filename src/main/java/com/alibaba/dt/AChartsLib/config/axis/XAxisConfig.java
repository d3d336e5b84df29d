package com.alibaba.dt.AChartsLib.config.axis;

/**
 * Config of one x axis.
 */
public class XAxisConfig extends AxisConfig {
}
