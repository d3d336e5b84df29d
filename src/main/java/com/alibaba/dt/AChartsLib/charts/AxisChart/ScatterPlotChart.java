/*
 * Scatter chart: a block strategy holding a legend decorator and the scatter strategy, with a
 * CombindedChartConfig as its configuration.
 */
package com.alibaba.dt.AChartsLib.charts.AxisChart;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.dt.AChartsLib.chartStrategys.BlockChartStrategy;
import com.alibaba.dt.AChartsLib.chartStrategys.ScatterChartStragy;
import com.alibaba.dt.AChartsLib.config.CombindedChartConfig;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.BaseLegendDecorator;

public class ScatterPlotChart extends BaseAxisChart {

    public ScatterPlotChart(Context context) {
        super(context);
    }

    public ScatterPlotChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScatterPlotChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initialize(Context context, AttributeSet attrs) {
        super.initialize(context, attrs);

        // There is no title decorator here, unlike the bar and line charts.
        mChartStrategy = new BlockChartStrategy(this);
        mChartStrategy.addDecorator(new BaseLegendDecorator(this));
        mChartStrategy.addDecorator(new ScatterChartStragy(this));
        // The scatter chart shares the combined chart's config class, so setChartData reads fixed
        // scaling from it.
        mChartConfig = new CombindedChartConfig();
    }

}
