package com.alibaba.dt.AChartsLib.options;

import com.alibaba.dt.AChartsLib.options.item.RadarAxis;
import com.alibaba.dt.AChartsLib.options.item.RadarChartDataSeriesOption;

import java.util.List;

/**
 * Page option of a radar chart (parsed from JSON): axes, series and interaction switches.
 */
public class RadarChartOption {
    public RadarAxis radar;
    public List<RadarChartDataSeriesOption> series;
    public boolean enableDataDecoratorAnimation = false;
    public boolean enableGestureSimultaneously = false;
    public boolean userInteractionDisabled = false;
}
