/*
 * Draws axis-based charts by running a list of decorators, caching the output of non-node
 * decorators in an offscreen bitmap that covers the plot area. When the chart's graphic buffer
 * asks for an update, the bitmap is cleared and all decorators redraw; otherwise the cached bitmap
 * is copied to the canvas and only node decorators draw again. Viewport block states are saved
 * before each pass and restored after it, because each BlockDecorator gets its block calculated
 * before drawing. Touch events go to each decorator that reports it responds to touch.
 */
package com.alibaba.dt.AChartsLib.chartStrategys;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.dt.AChartsLib.charts.AxisChart.BaseAxisChart;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.BlockDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.NodeDecorator;
import com.alibaba.dt.AChartsLib.utils.ViewportHandler;

public class AxisStrategyBase extends BlockChartStrategy {

    private Canvas mBitmapCanvas;

    public AxisStrategyBase(Chart chart) {
        super(chart);
    }

    @Override
    public void handleTouchEvent(View v, MotionEvent ev) {
        for(ChartDecorator decorator:mDecoratorList) {
            if (decorator.isResponse2Touch()){
                decorator.handleTouchEvent(v, ev);
            }
        }
    }

    private Bitmap mDrawableBitMap;

    @Override
    public ChartStrategy draw(Canvas canvas) {

        if(mChart.getChartData() == null){
            return this;
        }

        mChart.getViewportHandler().saveBlockStates();

        ViewportHandler viewportHandler = mChart.getViewportHandler();
        // Bitmap size is the content area less the block offsets; for example, content width 1080
        // with left 100 and right 20 gives 960.
        int rectWidth = (int)(mChart.getContentWidth() - viewportHandler.getBlockStartLeft() - viewportHandler.getBlockStartRight());
        int rectHeight = (int)(mChart.getContentHeight() - viewportHandler.getBlockStartBottom());

        // The bitmap is rebuilt only when its size changes and both sides are positive; otherwise
        // an earlier bitmap, or none, is kept.
        if((mDrawableBitMap == null || mDrawableBitMap.getWidth() != rectWidth || mDrawableBitMap.getHeight() != rectHeight) && rectHeight > 0 && rectWidth > 0){
            mDrawableBitMap = Bitmap.createBitmap(rectWidth, rectHeight, Bitmap.Config.ARGB_4444);
            mBitmapCanvas = new Canvas(mDrawableBitMap);
        }
        // With no bitmap this branch runs, and every decorator draws straight onto the canvas.
        if(((BaseAxisChart)mChart).getmChartGraphicBuffer().isNeedUpdate() || mDrawableBitMap == null){

            if(mDrawableBitMap != null){
                // Clears the cache to transparent so the old frame does not show through.
                mDrawableBitMap.eraseColor(0);
            }
            for(ChartDecorator decorator:mDecoratorList) {
                if (decorator instanceof BlockDecorator) {
                    calculateViewportBlock((BlockDecorator)decorator);
                }

                if(mDrawableBitMap != null){
                    if(decorator instanceof NodeDecorator){
                        decorator.draw(canvas);
                    } else {
                        decorator.draw(mBitmapCanvas);
                        // The bitmap is copied after each such decorator, so the canvas shows all
                        // cached layers drawn so far.
                        canvas.drawBitmap(mDrawableBitMap, 0, 0, mDecoratorPainter);
                    }
                } else {
                    decorator.draw(canvas);
                }
            }

            mChart.getViewportHandler().restoreBlockStates();
        } else {
            if(mDrawableBitMap != null) {
                canvas.drawBitmap(mDrawableBitMap, 0, 0, mDecoratorPainter);
                // Ends up pointing at the last decorator in the list that is itself a
                // ChartStrategy, or at this strategy if none is.
                mDrawingStrategy = this;

                for (ChartDecorator decorator : mDecoratorList) {

                    if (decorator instanceof ChartStrategy) {
                        mDrawingStrategy = (ChartStrategy) decorator;
                    }

                    if (decorator instanceof BlockDecorator) {
                        calculateViewportBlock((BlockDecorator)decorator);
                    }

                    if(decorator instanceof NodeDecorator){
                        decorator.draw(canvas);
                    }
                }

                mChart.getViewportHandler().restoreBlockStates();
            }
        }

        return this;
    }

    @Override
    public void resetDecorator() {
        super.resetDecorator();
        if(mDrawableBitMap != null){
            mDrawableBitMap.recycle();
            // Forces a full redraw on the next frame, because the recycled cache no longer holds
            // the drawn layers.
            mDrawableBitMap = null;
            ((BaseAxisChart)mChart).getmChartGraphicBuffer().setIsNeedUpdate(true);
        }
    }
}
