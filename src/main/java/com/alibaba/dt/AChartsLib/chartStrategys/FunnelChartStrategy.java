/*
 * Funnel chart strategy that uses BlockChartStrategy's plain draw loop, with touch turned on and a
 * single funnel decorator added after the parent's setup.
 */
package com.alibaba.dt.AChartsLib.chartStrategys;

import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.FunnelDecorator;

public class FunnelChartStrategy extends BlockChartStrategy {

    public FunnelChartStrategy(Chart chart) {
        super(chart);
    }


    @Override
    protected void init() {
        super.init();

        isResponse2Touch = true;
        addDecorator(new FunnelDecorator(mChart));
    }

}
