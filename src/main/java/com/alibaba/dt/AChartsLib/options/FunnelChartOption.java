package com.alibaba.dt.AChartsLib.options;

import com.alibaba.dt.AChartsLib.options.item.FunnelChartSeriesOption;

import java.util.List;

/**
 * Page option of a funnel chart (parsed from JSON): its series.
 */
public class FunnelChartOption {
    public List<FunnelChartSeriesOption> series;
}
