/*
 * A bar chart that plugs into the block-strategy pipeline: it builds a BlockChartStrategy and
 * attaches title, legend and bar decorators, and lets callers switch bar direction at runtime.
 */
package com.alibaba.dt.AChartsLib.charts.AxisChart;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.dt.AChartsLib.chartStrategys.BarChartStrategy;
import com.alibaba.dt.AChartsLib.chartStrategys.BlockChartStrategy;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.BaseLegendDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.TitleDecorator;

public class BarChart extends BaseAxisChart {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initialize(Context context, AttributeSet attrs) {
        super.initialize(context, attrs);

        // Decorators are attached in this order: title, legend, then the bar strategy itself,
        // after the base initialize has set up the axis buffer and touch listener.
        mChartStrategy = new BlockChartStrategy(this);
        mChartStrategy.addDecorator(new TitleDecorator(this));
        mChartStrategy.addDecorator(new BaseLegendDecorator(this));
        mChartStrategy.addDecorator(new BarChartStrategy(this));
    }

    /**
     * The cast holds because initialize always installs a BlockChartStrategy. Replacing
     * mChartStrategy with another type would make this throw ClassCastException.
     */
    public void setBarOriention(BarChartStrategy.BarChartDirection direction){
        ((BlockChartStrategy)mChartStrategy).setBarChartOriention(direction);
    }
}
