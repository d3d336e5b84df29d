/*
 * Bar chart data that adds no behaviour; each constructor passes its lists straight to
 * RectangularAxisChartData.
 */
package com.alibaba.dt.AChartsLib.chartData;

import java.util.List;

public class BarChartData extends RectangularAxisChartData {

    public BarChartData() {}

    public BarChartData(List yVals) {
        super(yVals);
    }

    public BarChartData(List xVals, List mOriginYVals) {
        super(xVals, mOriginYVals);
    }

    private String setName = "";
}
