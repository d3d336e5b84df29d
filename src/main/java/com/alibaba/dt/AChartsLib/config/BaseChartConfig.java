package com.alibaba.dt.AChartsLib.config;

/**
 * Common part of the element configs: whether the element is hidden.
 */
public class BaseChartConfig {
    public boolean hidden = false;
}
