/*
 * Sets up a stacked bar chart on the axis strategy base. init turns off block mode, turns on touch
 * response, and registers the axis, grid, stacked data, highlight and marker view decorators.
 */
package com.alibaba.dt.AChartsLib.chartStrategys;

import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.AxisDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.GridDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.StackedDataDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.HighlightDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.MarkerViewDecorator;

public class StackedBarChartStrategy extends AxisStrategyBase {

    public StackedBarChartStrategy(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {
        super.init();
        // Overrides the block flag that the base init may have set, so this strategy is not
        // treated as a block chart.
        isBlock = false;
        isResponse2Touch = true;
        addDecorator(new AxisDecorator(mChart));
        addDecorator(new GridDecorator(mChart));
        addDecorator(new StackedDataDecorator(mChart));
        addDecorator(new HighlightDecorator(mChart));
        addDecorator(new MarkerViewDecorator(mChart));
    }
}
