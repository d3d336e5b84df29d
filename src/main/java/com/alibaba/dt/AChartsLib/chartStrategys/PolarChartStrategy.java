/*
 * Draws a polar chart by running a list of decorators and caching the non-node layers in an
 * offscreen bitmap the size of the block area. init registers the decorators. draw saves the
 * viewport block states, then does one of two things: when the chart's graphic buffer asks for an
 * update it repaints the bitmap, and otherwise it draws the cached bitmap and redraws only the
 * node and touch-responsive decorators. It then restores the block states. resetDecorator recycles
 * the bitmap and flags the buffer, so the next draw repaints it. The radius getters compute and
 * cache their defaults from the content size.
 */
package com.alibaba.dt.AChartsLib.chartStrategys;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.charts.PolarChartBase;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.BlockDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.PieDataDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.PolarLabelDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.NodeDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.PolarNodeDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.PolarNodeSelectDecorator;
import com.alibaba.dt.AChartsLib.utils.ViewportHandler;

public class PolarChartStrategy extends BlockChartStrategy {


    /**
     * Null means no radius has been set yet; the matching getter then computes a value from the
     * content size and keeps it.
     */
    protected Float innerRadius;
    protected Float outerRadius;
    protected Direction direction = Direction.CLOCKWISE;

    protected float circleBetween = 5f;
    protected float startAngle = 270f;

    public PolarChartStrategy(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {
        super.init();
        // Marks the strategy as touch-responsive. The decorators below are drawn in list order in
        // draw, so later ones paint over earlier ones.
        isResponse2Touch = true;
        addDecorator(new PieDataDecorator(mChart));
        addDecorator(new PolarLabelDecorator(mChart));
        addDecorator(new PolarNodeSelectDecorator(mChart));
        addDecorator(new PolarNodeDecorator(mChart));
    }


    /**
     * Offscreen cache for the non-node layers, with a canvas bound to it. Both are replaced
     * together when the block size changes.
     */
    private Bitmap mDrawableBitMap;
    private Canvas mBitmapCanvas;

    @Override
    public ChartStrategy draw(Canvas pCanvas) {
        if (mChart.getChartData() == null) {
            return this;
        }

        // Paired with restoreBlockStates at the end of draw. The early return above happens before
        // this call, so that path needs no restore.
        mChart.getViewportHandler().saveBlockStates();

        //创建BitMap
        ViewportHandler viewportHandler = mChart.getViewportHandler();
        // The width drops the left and right block offsets, while the height drops only the bottom
        // one. For a 400x300 content area with left 20, right 10 and bottom 30, the bitmap is
        // 370x270.
        int width = (int) (mChart.getContentWidth() - viewportHandler.getBlockStartLeft() - viewportHandler.getBlockStartRight());
        int height = (int) (mChart.getContentHeight() - viewportHandler.getBlockStartBottom());

        // The bitmap is reallocated only when it is missing or its size differs, and only for a
        // positive size. With a zero or negative size the old bitmap, or null, is kept as is.
        if ((mDrawableBitMap == null || mDrawableBitMap.getWidth() != width || mDrawableBitMap.getHeight() != height) && (height > 0 && width > 0)) {
            // ARGB_4444 uses 2 bytes per pixel, half of ARGB_8888, at the cost of colour depth.
            mDrawableBitMap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            mBitmapCanvas = new Canvas(mDrawableBitMap);
        }

        // Does a full repaint when the buffer requests it, or when there is no bitmap to reuse.
        if (((PolarChartBase) mChart).getmChartGraphicBuffer().isNeedUpdate() || mDrawableBitMap == null) {
            // 先清空Bitmap
            if (null != mDrawableBitMap) {
                // Clears the previous frame's pixels before the decorators paint into the bitmap
                // again.
                mDrawableBitMap.eraseColor(Color.TRANSPARENT);
            }
            // 将每个Decorator的图绘制到Bitmap上
            for (ChartDecorator decorator : mDecoratorList) {
                if (decorator instanceof BlockDecorator) {
                    calculateViewportBlock((BlockDecorator) decorator);
                }
                if (null != mDrawableBitMap) {
                    // Node decorators paint straight onto the screen canvas and never into the
                    // cache, so the cached branch below has to redraw them on every frame.
                    if (decorator instanceof NodeDecorator) {
                        decorator.draw(pCanvas);
                    } else {
                        decorator.draw(mBitmapCanvas);
                        pCanvas.drawBitmap(mDrawableBitMap, 0, 0, mDecoratorPainter);
                    }
                } else {
                    // With no bitmap, for example when the block size is not positive, every
                    // decorator draws directly on pCanvas.
                    decorator.draw(pCanvas);
                }
            }
        } else {
            // 如果不需要更新,直接将mDrawableBitMap绘制到pCanvas上
            if (null != mDrawableBitMap) {
                pCanvas.drawBitmap(mDrawableBitMap, 0, 0, mDecoratorPainter);

                // Defaults to this strategy and ends up as the last decorator in the list that is
                // itself a ChartStrategy. It is only updated on this cached path.
                mDrawingStrategy = this;

                for (ChartDecorator decorator : mDecoratorList) {

                    if (decorator instanceof ChartStrategy) {
                        mDrawingStrategy = (ChartStrategy) decorator;
                    }

                    if (decorator instanceof BlockDecorator) {
                        calculateViewportBlock((BlockDecorator) decorator);
                    }

                    // Node decorators and touch-responsive decorators are redrawn over the cached
                    // image each frame. The other decorators rely on the bitmap alone.
                    if (decorator instanceof NodeDecorator || decorator.isResponse2Touch()) {
                        decorator.draw(pCanvas);
                    }
                }
            }
        }

        mChart.getViewportHandler().restoreBlockStates();
        return this;
    }

    /**
     * 可能取值为顺时针或逆时针
     */
    public enum Direction {
        CLOCKWISE,
        COUNTER_CLOCKWISE
    }

    public Direction getDirection() {
        return direction;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public float getStartAngle() {
        return startAngle;
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    public float getInnerRadius() {
        if (null == innerRadius) {
            // Defaults to 95% of half the smaller content dimension: for 400x300 that is min(200,
            // 150) * 0.95 = 142.5. The value is cached, so later size changes do not affect it
            // unless it is set again.
            innerRadius = Math.min(mChart.getContentWidth() / 2f, mChart.getContentHeight() / 2f) * 0.95f;
        }
        return innerRadius;
    }

    public void setInnerRadius(float innerRadius) {
        this.innerRadius = innerRadius;
    }

    public float getOuterRadius() {
        if (null == outerRadius) {
            // Defaults to half the smaller content dimension, 150 for 400x300, and is cached the
            // same way as the inner radius.
            outerRadius = Math.min(mChart.getContentWidth() / 2f, mChart.getContentHeight() / 2f);
        }
        return outerRadius;
    }

    public void setOuterRadius(float outerRadius) {
        this.outerRadius = outerRadius;
    }

    public float getCircleBetween() {
        return circleBetween;
    }

    public void setCircleBetween(float circleBetween) {
        this.circleBetween = circleBetween;
    }

    @Override
    public void resetDecorator() {
        super.resetDecorator();

        if (null != mDrawableBitMap) {
            // Frees the pixel memory and nulls the field so that draw allocates a new bitmap. The
            // update flag then forces a full repaint instead of a blit.
            mDrawableBitMap.recycle();
            mDrawableBitMap = null;
            ((PolarChartBase) mChart).getmChartGraphicBuffer().setIsNeedUpdate(true);
        }
    }
}
