/*
 * Draws a pie or donut chart for the first Y data set, inside a square fitted to the chart's block
 * area. draw works out the block radii and the centred square mDrawRecf, then calls drawData.
 * drawData paints one filled, outlined wedge per entry, moving the start angle on by each sweep.
 * When the inner ratio is positive it covers the middle with a white disc, and while animation is
 * on it erases the part not yet revealed. scaleRectF shrinks that square by a ratio and reads the
 * radiusX and radiusY that draw sets, so drawing depends on draw having filled them in first.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;

import com.alibaba.dt.AChartsLib.chartData.dataSets.PolarYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.PolarChartEntry;
import com.alibaba.dt.AChartsLib.chartStrategys.PolarChartStrategy;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.charts.PolarChartBase;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.utils.ViewportHandler;

import java.util.Iterator;
import java.util.List;

/**
 * 数据的绘制器
 */
public class PieDataDecorator extends BlockDecorator {

    /**
     * Half the block width and height, recomputed on each draw; their minimum is the pie radius
     * that scaleRectF uses.
     */
    protected float radiusX;
    protected float radiusY;
    protected float centerX;
    protected float centerY;

    protected float mStrokeWidth;

    protected PolarChartStrategy mPolarStrategy;

    protected RectF mDrawRecf = new RectF();
    protected Float innerRadius;
    protected Float outerRadius;
    protected float mStartAngle;

    /**
     * DST_OUT clears destination pixels wherever it draws, so the animation wedge erases the
     * slices rather than painting over them.
     */
    protected final Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    protected RectF mAnimaionRecf = new RectF();

    public PieDataDecorator(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {
        super.init();
        this.isResponse2Touch = false;
        mDecoratorPainter.setAntiAlias(true);
        mDecoratorPainter.setStyle(Paint.Style.FILL);
    }

    public float getInnerRadius() {
        if (innerRadius == null) {
            // Computed once, on the first call, as 95% of half the smaller content dimension, and
            // cached; later changes to the content size do not update it.
            innerRadius = Math.min(mChart.getContentWidth() / 2f, mChart.getContentHeight() / 2f) * 0.95f;
        }

        return innerRadius;
    }

    public float getOuterRadius() {
        if (outerRadius == null) {
            // Half the smaller content dimension, cached on the first call in the same way as the
            // inner radius.
            outerRadius = Math.min(mChart.getContentWidth() / 2f, mChart.getContentHeight() / 2f);
        }

        return outerRadius;
    }

    @Override
    public ChartDecorator draw(Canvas canvas) {
        canvas.save();

        ViewportHandler viewportHandler =  mChart.getViewportHandler();

        mAnimaionRecf.left = viewportHandler.getBlockStartLeft();
        mAnimaionRecf.top = viewportHandler.getBlockStartTop();
        mAnimaionRecf.right = mChart.getContentWidth() - viewportHandler.getBlockStartRight();
        mAnimaionRecf.bottom = mChart.getContentHeight() - viewportHandler.getBlockStartBottom();

        mPolarStrategy = ((PolarChartBase) mChart).getPolarChartStrategy();
        mStrokeWidth = getOuterRadius() - getInnerRadius();

        float blockWidth = mChart.getContentWidth() - viewportHandler.getBlockStartLeft() - viewportHandler.getBlockStartRight();
        float blockHeight = mChart.getContentHeight() - viewportHandler.getBlockStartTop() - viewportHandler.getBlockStartBottom();

        radiusX = blockWidth / 2;
        radiusY = blockHeight / 2;


        float radius = Math.min(radiusX, radiusY);
        centerX = radiusX;
        centerY = radiusY;
        mStrokeWidth = radius;

        mDrawRecf.left = viewportHandler.getBlockStartLeft();
        mDrawRecf.top = viewportHandler.getBlockStartTop();
        mDrawRecf.right = mChart.getContentWidth() - viewportHandler.getBlockStartRight();
        mDrawRecf.bottom = mChart.getContentHeight() - viewportHandler.getBlockStartBottom();



        // Shrinks the longer side so the rectangle becomes a centred square; e.g. a 400x300 block
        // gives radiusX 200 and radiusY 150, so left and right each move in by 50, leaving a
        // 300x300 square.
        if (radiusX > radiusY) {
            mDrawRecf.left += radiusX - radiusY;
            mDrawRecf.right -= radiusX - radiusY;
        } else if (radiusX < radiusY) {
            mDrawRecf.top += radiusY - radiusX;
            mDrawRecf.bottom -= radiusY - radiusX;
        }

        // A block with no width or height leaves nothing to draw; the canvas is restored before
        // the early return so save and restore stay paired.
        if (mDrawRecf.left >= mDrawRecf.right || mDrawRecf.top >= mDrawRecf.bottom) {
            canvas.restore();
            return this;
        };

        drawData(canvas);

        canvas.restore();

        return this;
    }

    protected void drawData(Canvas canvas) {
        mStartAngle = mPolarStrategy.getStartAngle();

        List xValues = mChart.getChartData().getXVals();
        Integer selectedIndex = mChart.getSelectedIndex();

        float right = mDrawRecf.right;
        float left = mDrawRecf.left;

        float left1 = mDrawRecf.left;
        float bottom = mDrawRecf.bottom;

        float top = mDrawRecf.top;
        float top1 = mDrawRecf.top;


        List yValeList = mChart.getChartData().getYVals();
        Iterator iterator = yValeList.iterator();

        //目前先只支持一组数据
        if (iterator.hasNext()) {
            PolarYDataSet yData = (PolarYDataSet) iterator.next();
            List datas = yData.getYVals();

            int[] colors = yData.getColorArray();

            int i = 0;

            float innerRatio = yData.getInnerRatio();
            float outerRatio = yData.getOuterRatio();

            RectF scaleRecf = scaleRectF(mDrawRecf, outerRatio);

            float scaledRight = scaleRecf.right;
            float scaledLeft = scaleRecf.left;

            for (PolarChartEntry data: (List<PolarChartEntry>) datas) {
                if (colors != null) {
                    // With explicit colors the index wraps once it reaches the array length, so 5
                    // entries and 3 colors use colors 0,1,2,0,1; without them, the palette's first
                    // 7 colors cycle.
                    i = i >= colors.length ? i%colors.length : i;
                    mDecoratorPainter.setColor(colors[i]);
                } else {
                    mDecoratorPainter.setColor(mChart.getChartPalette().colorArray[i % 7]);
                }

                mDecoratorPainter.setStyle(Paint.Style.FILL);
                // The filled wedge comes first, then the same arc is outlined in the data set's
                // color and line width, so the border sits on top of the fill.
                canvas.drawArc(scaleRectF(mDrawRecf, outerRatio), mStartAngle, data.getSweepAngle(), true, mDecoratorPainter);

                mDecoratorPainter.setStrokeWidth(yData.getLineWidth());
                mDecoratorPainter.setAlpha(255);
                mDecoratorPainter.setColor(yData.getDataSetColor());
                mDecoratorPainter.setStyle(Paint.Style.STROKE);
                canvas.drawArc(scaleRectF(mDrawRecf, outerRatio), mStartAngle, data.getSweepAngle(), true, mDecoratorPainter);

                i++;
                // The next wedge starts where this one ended.
                mStartAngle = Math.abs(mStartAngle + data.getSweepAngle());
            }

            // A positive inner ratio makes the donut hole by painting a white disc over the
            // centres of the wedges.
            if (innerRatio > 0) {
                mDecoratorPainter.setColor(Color.WHITE);
                mDecoratorPainter.setStyle(Paint.Style.FILL);

                canvas.drawArc(scaleRectF(mDrawRecf, innerRatio), 270, 360, true, mDecoratorPainter);
            }
        }





        if (mChart.getChartConfig().isAnimationOn) {
            // The sweep is (factor - 1) * 360, so factor 1 gives 0 and erases nothing, while
            // factor 0.25 gives -270, an erased arc of three quarters of a circle that starts at
            // the top.
            float sweep = (mChart.getChartAnimator().getAnimationFactor() - 1) * 360;

            mDecoratorPainter.setColor(0xFF454926);
            mDecoratorPainter.setStyle(Paint.Style.FILL);
            mDecoratorPainter.setXfermode(xfermode);

            canvas.drawArc(mDrawRecf, 270, sweep, true, mDecoratorPainter);
            // reset clears the xfermode along with every other paint setting, such as
            // anti-aliasing and style, and returns the paint to its defaults.
            mDecoratorPainter.reset();
        }
    }

    /**
     * Returns a copy of rectF inset on every side by (1 - scale) times the pie radius, so the
     * square stays centred; e.g. radius 150 and scale 0.8 give an inset of 30. It reads radiusX
     * and radiusY, so it holds only after draw has set them.
     */
    protected RectF scaleRectF(RectF rectF, float scale) {
        RectF newRectf = new RectF(rectF);
        float blockWidth = Math.min(radiusX, radiusY);

        float offsetX = (1 - scale) * blockWidth;

        newRectf.left += offsetX;
        newRectf.right -= offsetX;
        newRectf.top += offsetX;
        newRectf.bottom -= offsetX;

        return newRectf;
    }
}
