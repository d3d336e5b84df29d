/*
 * Configures a line chart on the cached axis drawing path: after the parent's init it clears the
 * block flag, enables touch and adds axis, grid, line data, highlight, node circle, node value,
 * marker view and selected value decorators, which AxisStrategyBase draws in that order.
 */
package com.alibaba.dt.AChartsLib.chartStrategys;

import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.AxisDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.GridDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.LineDataDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.HighlightDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.MarkerViewDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.NodeCircleDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.NodeValueDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.SelectValueDecorator;

public class LineChartStrategy extends AxisStrategyBase {
    public LineChartStrategy(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {
        super.init();

        // Set after super.init so these values override what the parent's init leaves.
        isBlock = false;
        isResponse2Touch = true;

        addDecorator(new AxisDecorator(mChart));
        addDecorator(new GridDecorator(mChart));
        // Line data is added after axis and grid so it is drawn after them.
        addDecorator(new LineDataDecorator(mChart));
        addDecorator(new HighlightDecorator(mChart));
        addDecorator(new NodeCircleDecorator(mChart));
        addDecorator(new NodeValueDecorator(mChart));
        addDecorator(new MarkerViewDecorator(mChart));
        addDecorator(new SelectValueDecorator(mChart));
    }

}
