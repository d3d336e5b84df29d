package com.alibaba.dt.AChartsLib.chartData;

import java.util.List;

/**
 * Data of a line chart: x values and one data set per line.
 */
public class LineChartData extends RectangularAxisChartData {
    public LineChartData(List xVals, List yVals) {
        super(xVals, yVals);
    }
}
