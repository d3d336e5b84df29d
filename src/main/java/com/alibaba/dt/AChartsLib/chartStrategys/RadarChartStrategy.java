/*
 * Draws a radar chart. It keeps the polar strategy's cached bitmap drawing but swaps in its own
 * decorators: a radar axis, the radar data and the node decorator, in that order.
 */
package com.alibaba.dt.AChartsLib.chartStrategys;

import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.RadarAxisDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.RadarDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.PolarNodeDecorator;

public class RadarChartStrategy extends PolarChartStrategy {

    public RadarChartStrategy(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {
        super.init();

        // Drops the decorators added by the parent's init. The touch-responsive flag set there
        // stays in effect.
        mDecoratorList.clear();
        addDecorator(new RadarAxisDecorator(mChart));
        addDecorator(new RadarDecorator(mChart));
        addDecorator(new PolarNodeDecorator(mChart));
    }

}
