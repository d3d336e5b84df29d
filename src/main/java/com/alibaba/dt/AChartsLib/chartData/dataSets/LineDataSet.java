package com.alibaba.dt.AChartsLib.chartData.dataSets;

import java.util.List;

/**
 * The y values of one line.
 */
public class LineDataSet extends RectAxisChartDataSet {
    public LineDataSet(List<Double> vals) {
        super(vals);
    }
}
