/*
 * Base view for axis-based charts. Subclasses call initialize to build a graphic buffer and touch
 * listener, then install their own strategy. setChartData applies the config's fixed X/Y scaling
 * to both the scale matrix and the touch listener, and marks the buffer dirty. onDraw clears that
 * flag after drawing. Touches go to the listener unless interaction is disabled or no data has
 * been set.
 */
package com.alibaba.dt.AChartsLib.charts.AxisChart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.alibaba.dt.AChartsLib.buffers.AxisChartGraphicBuffer;
import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.interfaces.BaseAcxisChartTouchListener;

public class BaseAxisChart extends Chart {
    protected AxisChartGraphicBuffer mChartGraphicBuffer;


    public BaseAxisChart(Context context) {
        super(context);
    }

    public BaseAxisChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAxisChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AxisChartGraphicBuffer getmChartGraphicBuffer() {
        return mChartGraphicBuffer;
    }

    @Override
    protected void initialize(Context context, AttributeSet attrs) {
        super.initialize(context,attrs);

        // Both objects are created before subclass initialize code runs, so subclasses can rely on
        // them existing.
        mChartGraphicBuffer = new AxisChartGraphicBuffer();
        mChartTouchListener = new BaseAcxisChartTouchListener(this);
    }


    @Override
    public Chart setChartData(ChartData data) {
        super.setChartData(data);
        // Scaling comes from whatever config is current when data arrives. A subclass that swaps
        // mChartConfig in initialize therefore affects these values.
        mScaleAndTransMatrix.setScale(getChartConfig().fixedXScaling,getChartConfig().fixedYScaling);


        // The listener gets the same fixed scaling so gesture handling starts from the matrix's
        // scale. The instanceof check lets a subclass install a different listener type.
        if(mChartTouchListener instanceof  BaseAcxisChartTouchListener){
            ((BaseAcxisChartTouchListener)mChartTouchListener).updateFixXScaling(getChartConfig().fixedXScaling,getChartConfig().fixedYScaling);
        }

        // New data makes the cached graphics stale. The flag stays true until the next onDraw.
        mChartGraphicBuffer.setIsNeedUpdate(true);

        return this;
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The flag is cleared only after super.onDraw returns, so anything that reads it during
        // that draw still sees it set.
        if(mChartGraphicBuffer.isNeedUpdate()){
            mChartGraphicBuffer.setIsNeedUpdate(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With interaction disabled, the event falls through to the plain View handling rather
        // than the chart listener.
        if(mChartConfig.isUserInteractionDisabled){
            return super.onTouchEvent(event);
        }
        // Without a listener or data there is nothing to interact with, so the event is reported
        // as not consumed.
        if (mChartTouchListener == null || mChartData == null) {
            return false;
        }
        return mChartTouchListener.onTouch(this,event);
    }


}
