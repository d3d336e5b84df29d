package com.alibaba.dt.AChartsLib.chartData.dataSets;

import java.util.List;

/**
 * The y values of one line of a stacked line chart (each line drawn on top of the previous).
 */
public class StackedLineDataSet extends RectAxisChartDataSet {
    public StackedLineDataSet(List<Double> vals) {
        super(vals);
    }
}
