/*
 * Axis chart that mixes series types: it uses a BlockChartStrategy with a legend decorator and a
 * CombinedChartStrategy, and no title decorator. It swaps in a CombindedChartConfig. Bar direction
 * can be changed through the block strategy.
 */
package com.alibaba.dt.AChartsLib.charts.AxisChart;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartStrategys.BarChartStrategy;
import com.alibaba.dt.AChartsLib.chartStrategys.BlockChartStrategy;
import com.alibaba.dt.AChartsLib.chartStrategys.CombinedChartStrategy;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.config.CombindedChartConfig;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.BaseLegendDecorator;

public class CombinedChart extends BaseAxisChart {
    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initialize(Context context, AttributeSet attrs) {
        super.initialize(context, attrs);

        mChartStrategy = new BlockChartStrategy(this);
        mChartStrategy.addDecorator(new BaseLegendDecorator(this));
        mChartStrategy.addDecorator(new CombinedChartStrategy(this));
        // This replaces whatever config the superclass set up. Because it happens during
        // initialize, the fixed-scaling values that setChartData reads later come from this
        // config.
        mChartConfig = new CombindedChartConfig();
    }

    /**
     * Safe to cast only because initialize installs a BlockChartStrategy.
     */
    public void setBarOriention(BarChartStrategy.BarChartDirection direction){
        ((BlockChartStrategy)mChartStrategy).setBarChartOriention(direction);
    }

    /**
     * Adds no behaviour and only delegates to the base implementation. The base marks the buffer
     * dirty and applies scaling.
     */
    @Override
    public Chart setChartData(ChartData data) {
        return super.setChartData(data);
    }
}
