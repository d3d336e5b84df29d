package com.alibaba.dt.AChartsLib.options;

import com.alibaba.dt.AChartsLib.options.item.GaugeChartSeriesOption;

import java.util.List;

/**
 * Page option of a gauge chart (parsed from JSON): its series.
 */
public class GaugeChartOption {
    public List<GaugeChartSeriesOption> series;
}
