/*
 * Line chart built on the block strategy with title, legend and line decorators. It uses a
 * LineChartConfig in place of the inherited config.
 */
package com.alibaba.dt.AChartsLib.charts.AxisChart;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.dt.AChartsLib.chartStrategys.BlockChartStrategy;
import com.alibaba.dt.AChartsLib.chartStrategys.LineChartStrategy;
import com.alibaba.dt.AChartsLib.config.LineChartConfig;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.BaseLegendDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.TitleDecorator;

public class LineChart extends BaseAxisChart {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initialize(Context context, AttributeSet attrs) {
        super.initialize(context, attrs);

        // The block strategy is created after super.initialize, so the axis buffer and touch
        // listener already exist.
        mChartStrategy = new BlockChartStrategy(this);
        mChartStrategy.addDecorator(new TitleDecorator(this));
        mChartStrategy.addDecorator(new BaseLegendDecorator(this));
        mChartStrategy.addDecorator(new LineChartStrategy(this));

        // The config is replaced at the end of initialize. Every later read of getChartConfig,
        // including scaling in setChartData, sees the line config.
        mChartConfig = new LineChartConfig();
    }
}
