/*
 * Radar chart on the polar base: it installs a block strategy holding one radar strategy
 * decorator. It keeps its own reference to that decorator.
 */
package com.alibaba.dt.AChartsLib.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.dt.AChartsLib.chartStrategys.BlockChartStrategy;
import com.alibaba.dt.AChartsLib.chartStrategys.RadarChartStrategy;

public class RadarChart extends PolarChartBase {
    /**
     * The same instance that is attached to mChartStrategy in initialize.
     */
    private RadarChartStrategy radarChartStrategy;

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initialize(Context context, AttributeSet attrs) {
        super.initialize(context,attrs);
        // Set up after the polar base initialize, replacing any strategy the base may have
        // installed.
        mChartStrategy = new BlockChartStrategy(this);
        radarChartStrategy = new RadarChartStrategy(this);
        mChartStrategy.addDecorator(radarChartStrategy);
    }

}
