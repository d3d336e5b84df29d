/*
 * Rose chart built on the polar chart base: after the base initialisation it installs a
 * BlockChartStrategy and adds a legend decorator and the rose strategy as decorators in that
 * order, with a fresh ChartConfig. Selecting an index only stores it on the base field and does
 * not redraw by itself.
 */
package com.alibaba.dt.AChartsLib.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.dt.AChartsLib.chartStrategys.BlockChartStrategy;
import com.alibaba.dt.AChartsLib.chartStrategys.NightingaleRoseChartStrategy;
import com.alibaba.dt.AChartsLib.config.ChartConfig;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.BaseLegendDecorator;

public class NightingaleRoseChart extends PolarChartBase {

    private NightingaleRoseChartStrategy nightingaleRoseChartStrategy;

    public NightingaleRoseChart(Context context) {
        super(context);
    }

    public NightingaleRoseChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NightingaleRoseChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void initialize(Context context, AttributeSet attrs) {
        super.initialize(context, attrs);

        // The base class must be initialised first, since the strategies are given this chart when
        // they are created.
        mChartStrategy = new BlockChartStrategy(this);
        this.nightingaleRoseChartStrategy = new NightingaleRoseChartStrategy (this);
        mChartStrategy.addDecorator(new BaseLegendDecorator(this));
        mChartStrategy.addDecorator(nightingaleRoseChartStrategy);
        mChartConfig = new ChartConfig();

    }

    @Override
    public void setSelectedIndex(Integer selectedIndex) {
        // Overrides the base setter to only record the index, leaving any redraw to the caller.
        this.selectedIndex = selectedIndex;
    }

}
