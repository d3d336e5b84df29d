/*
 * Funnel chart view. initialize installs a plain BlockChartStrategy as the main strategy and
 * registers a FunnelChartStrategy inside it as a decorator. The funnel configuration can be set
 * from outside or is created with defaults on first read.
 */
package com.alibaba.dt.AChartsLib.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.dt.AChartsLib.chartStrategys.BlockChartStrategy;
import com.alibaba.dt.AChartsLib.chartStrategys.FunnelChartStrategy;
import com.alibaba.dt.AChartsLib.config.FunnelConfig;

public class FunnelChart extends Chart {

    private FunnelChartStrategy funnelChartStrategy;
    private FunnelConfig mConfig;

    public FunnelChart(Context context) {
        super(context);
    }

    public FunnelChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FunnelChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initialize(Context context, AttributeSet attrs) {
        super.initialize(context, attrs);

        mChartStrategy = new BlockChartStrategy(this);
        funnelChartStrategy = new FunnelChartStrategy(this);
        // The funnel strategy is drawn as a decorator of the block strategy rather than serving as
        // the chart's own strategy.
        mChartStrategy.addDecorator(funnelChartStrategy);
    }

    public void setFunnelConfig(FunnelConfig config) {
        this.mConfig = config;
    }

    public FunnelConfig getFunnelConfig() {
        // A default FunnelConfig is created lazily, so this getter never returns null. After
        // setFunnelConfig(null), the next call creates a fresh default.
        if (mConfig == null) {
            mConfig = new FunnelConfig();
        }
        return mConfig;
    }
}
