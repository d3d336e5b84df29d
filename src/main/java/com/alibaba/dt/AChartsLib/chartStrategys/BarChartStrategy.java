/*
 * Sets up a bar chart as an axis strategy. Its decorator list, filled in init after the parent's
 * setup, is axis, grid, bar data, highlight, node values, marker view and selected value, and
 * AxisStrategyBase draws them in that order.
 */
package com.alibaba.dt.AChartsLib.chartStrategys;

import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.AxisDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.BarDataDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.GridDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.HighlightDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.MarkerViewDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.NodeValueDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.SelectValueDecorator;

public class BarChartStrategy extends AxisStrategyBase {

    /**
     * Direction of the bars; BlockChartStrategy holds one, defaulting to VERTICAL.
     */
    public enum BarChartDirection{
        VERTICAL,
        HORIZONTAL
    }

    public BarChartStrategy(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {
        // Runs first so the parent's setup happens before these flags and decorators are applied.
        super.init();

        isBlock = false;
        isResponse2Touch = true;

        addDecorator(new AxisDecorator(mChart));
        addDecorator(new GridDecorator(mChart));
        addDecorator(new BarDataDecorator(mChart));
        addDecorator(new HighlightDecorator(mChart));
        addDecorator(new NodeValueDecorator(mChart));
        addDecorator(new MarkerViewDecorator(mChart));
        addDecorator(new SelectValueDecorator(mChart));
    }


}
