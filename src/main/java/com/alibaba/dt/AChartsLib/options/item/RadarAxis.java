package com.alibaba.dt.AChartsLib.options.item;

import java.util.List;

/**
 * The axes of a radar chart.
 */
public class RadarAxis extends BaseChartOption {
    public List<RadarIndicatorItem> indicators;
}
