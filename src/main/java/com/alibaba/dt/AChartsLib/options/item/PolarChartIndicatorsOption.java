package com.alibaba.dt.AChartsLib.options.item;

import java.util.List;

/**
 * The indicator labels of a pie or rose series: their style and one item per sector.
 */
public class PolarChartIndicatorsOption extends BaseChartOption {
    public String style = "";
    public List<PolarIndicatorItem> data;
}
