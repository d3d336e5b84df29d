/*
 * Rose chart strategy that keeps PolarChartStrategy's setup but swaps its decorators for a polar
 * axis, rose sectors, node selection and a node layer.
 */
package com.alibaba.dt.AChartsLib.chartStrategys;

import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.NightingaleRoseDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.PolarAxisDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.PolarNodeDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.PolarNodeSelectDecorator;

public class NightingaleRoseChartStrategy extends PolarChartStrategy{
    public NightingaleRoseChartStrategy(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {
        super.init();

        // Clearing after super.init removes the decorators the parent added, so only the four
        // below remain, in this order.
        mDecoratorList.clear();

        addDecorator(new PolarAxisDecorator(mChart));
        addDecorator(new NightingaleRoseDecorator(mChart));
        addDecorator(new PolarNodeSelectDecorator(mChart));
        addDecorator(new PolarNodeDecorator(mChart));
    }

}
