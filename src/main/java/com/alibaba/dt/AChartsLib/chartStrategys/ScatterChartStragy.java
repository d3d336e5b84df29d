/*
 * Sets up a scatter chart on the axis strategy base. init turns on touch response and registers
 * the axis, grid, scatter points, a cross decorator and its marker view.
 */
package com.alibaba.dt.AChartsLib.chartStrategys;

import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.AxisDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.GridDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.ScatterPlotDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.crossDecorators.CrossDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.crossDecorators.CrossMarkerViewDecorator;

public class ScatterChartStragy extends AxisStrategyBase {

    public ScatterChartStragy(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {
        super.init();
        isResponse2Touch = true;
        // The order sets the paint order, so the cross and its marker view end up on top of the
        // plotted points.
        addDecorator(new AxisDecorator(mChart));
        addDecorator(new GridDecorator(mChart));
        addDecorator(new ScatterPlotDecorator(mChart));
        addDecorator(new CrossDecorator(mChart));
        addDecorator(new CrossMarkerViewDecorator(mChart));
    }

}
