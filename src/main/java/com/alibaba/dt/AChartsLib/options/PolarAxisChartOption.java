package com.alibaba.dt.AChartsLib.options;

import com.alibaba.dt.AChartsLib.options.item.BaseChartOption;
import com.alibaba.dt.AChartsLib.options.item.GridOption;
import com.alibaba.dt.AChartsLib.options.item.PolarChartDataSeriesOption;
import com.alibaba.dt.AChartsLib.options.item.TooltipOption;
import com.alibaba.dt.AChartsLib.options.item.XAxisesOption;

import java.util.List;

/**
 * Page option of a pie or rose chart (parsed from JSON): categories, series, tooltip, grid,
 * legend, indicator and interaction switches.
 */
public class PolarAxisChartOption {
    public List<XAxisesOption> xAxises;
    public List<PolarChartDataSeriesOption> series;
    public TooltipOption tooltip = new TooltipOption();
    public GridOption grid = new GridOption();
    public BaseChartOption legends = new BaseChartOption();
    public BaseChartOption pieIndicator = new BaseChartOption();
    public boolean enableDataDecoratorAnimation = false;
    public boolean enableGestureSimultaneously = false;
    public boolean userInteractionDisabled = false;
}
