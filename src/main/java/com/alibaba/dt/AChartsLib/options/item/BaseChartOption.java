package com.alibaba.dt.AChartsLib.options.item;

/**
 * Common part of the option items: whether the element is hidden.
 */
public class BaseChartOption {
    public boolean hidden = false;
}
