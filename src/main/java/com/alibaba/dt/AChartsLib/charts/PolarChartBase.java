package com.alibaba.dt.AChartsLib.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.alibaba.dt.AChartsLib.buffers.AxisChartGraphicBuffer;
import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartStrategys.PolarChartStrategy;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;

/**
 * Base of the polar charts (radar, rose): a graphic buffer marked stale on new data, and touches
 * handed to the drawing strategy's decorators.
 */
public class PolarChartBase extends Chart {
    protected AxisChartGraphicBuffer mChartGraphicBuffer;

    public PolarChartBase(Context context) {
        super(context);
    }

    public PolarChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PolarChartBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initialize(Context context, AttributeSet attrs) {
        super.initialize(context, attrs);
        mChartGraphicBuffer = new AxisChartGraphicBuffer();
    }

    public AxisChartGraphicBuffer getmChartGraphicBuffer() {
        return mChartGraphicBuffer;
    }

    /** The polar strategy among the chart strategy's decorators; null if there is none. */
    public PolarChartStrategy getPolarChartStrategy() {
        if (mChartStrategy instanceof PolarChartStrategy) {
            return (PolarChartStrategy) mChartStrategy;
        }
        if (mChartStrategy != null) {
            for (ChartDecorator decorator : mChartStrategy.getDecoratorList()) {
                if (decorator instanceof PolarChartStrategy) {
                    return (PolarChartStrategy) decorator;
                }
            }
        }
        return null;
    }

    @Override
    public Chart setChartData(ChartData data) {
        super.setChartData(data);
        if (mChartGraphicBuffer != null) {
            mChartGraphicBuffer.setIsNeedUpdate(true);
        }
        return this;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mChartConfig.isUserInteractionDisabled || !isTouchable() || mChartStrategy == null || mChartData == null) {
            return super.onTouchEvent(event);
        }
        if (mChartConfig.isInterceptParentTouch && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        mChartStrategy.getStrategyDrawing().handleTouchEvent(this, event);
        return true;
    }
}
