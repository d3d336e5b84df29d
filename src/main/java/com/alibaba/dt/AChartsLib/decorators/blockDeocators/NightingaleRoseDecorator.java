/*
 * Draws a Nightingale rose chart, in which each category is a wedge whose sweep comes from its
 * entry and whose radius grows with its value. Several data sets are drawn as layers on top of
 * each other. draw fits a centered square drawing rect inside the block area and calls drawData.
 * drawData walks the layers in order: it redraws each category wedge with a radius from what
 * remains of that category's stack total, outlines it, can hollow the center, and marks the
 * selected category on the last layer. While animation is on, a DST_OUT wedge erases the part not
 * yet revealed.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;

import com.alibaba.dt.AChartsLib.chartData.NightingaleRoseChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.NightingaleRoseDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.PolarChartEntry;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.utils.ViewportHandler;

import java.util.ArrayList;
import java.util.List;

public class NightingaleRoseDecorator extends BlockDecorator {

    protected RectF mDrawRecf;
    protected float mStartAngle;
    protected Float outerRadius;
    protected Float innerRadius;
    protected final Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    protected float mStrokeWidth;
    protected float circleBetween = 5;
    protected float startAngle = 270F;
    protected float centerX;
    protected float centerY;

    public NightingaleRoseDecorator(Chart mChart) {
        super(mChart);
        mDrawRecf = new RectF();
        mStartAngle = 270F;
    }

    @Override
    protected void init() {
        super.init();
        this.isResponse2Touch = false;
        mDecoratorPainter.setAntiAlias(true);
        mDecoratorPainter.setStyle(Paint.Style.FILL);

    }

    /**
     * Set on the first call to 95% of half the smaller content side, then returned as cached.
     */
    public float getInnerRadius() {
        if (innerRadius == null) {
            innerRadius = Math.min(mChart.getContentWidth() / 2.0F, mChart.getContentHeight() / 2.0F) * 0.95F;
        }
        return innerRadius;
    }

    /**
     * Set on the first call to half the smaller content side; draw uses only its gap to the inner
     * radius, as a stroke width.
     */
    public float getOuterRadius() {
        if (outerRadius == null) {
            outerRadius = Math.min(mChart.getContentWidth() / 2.0F, mChart.getContentHeight() / 2.0F);
        }
        return outerRadius;
    }

    float radiusY;
    float radiusX;

    @Override
    public ChartDecorator draw(Canvas canvas) {

        canvas.save();
        mStrokeWidth = getOuterRadius()-getInnerRadius();
        // This stroke width comes from the radius gap; mStrokeWidth itself is then reassigned to
        // the square's side below.
        mDecoratorPainter.setStrokeWidth(mStrokeWidth / 2);
        final ViewportHandler handler = mChart.getViewportHandler();
        final float w = mChart.getContentWidth() - handler.getBlockStartLeft() - handler.getBlockStartRight();
        final float h = mChart.getContentHeight() - handler.getBlockStartTop() - handler.getBlockStartBottom();
        radiusX = w / 2.0f;
        radiusY = h / 2.0f;
        final float btmSize = Math.min(w, h);
        centerX = radiusX;
        centerY = radiusY;
        mStrokeWidth = btmSize;


        mDrawRecf.left = handler.getBlockStartLeft();
        mDrawRecf.top = handler.getBlockStartTop();
        mDrawRecf.right = mChart.getContentWidth() - handler.getBlockStartRight();
        mDrawRecf.bottom = mChart.getContentHeight() - handler.getBlockStartBottom();
        // Shrinks the longer side so that the drawing rect is a centered square. Example: a 400 x
        // 300 block gives radiusX 200 and radiusY 150, so left and right each move in by 50,
        // leaving 300 x 300.
        if (radiusX > radiusY) {
            mDrawRecf.left += (radiusX - radiusY);
            mDrawRecf.right -= (radiusX - radiusY);
        } else if (radiusX < radiusY) {
            mDrawRecf.top += (radiusY - radiusX);
            mDrawRecf.bottom -= (radiusY - radiusX);
        }
        // Large insets can leave the rect empty or inverted; in that case nothing is drawn, and
        // the saved canvas state is still restored.
        if (mDrawRecf.left >= mDrawRecf.right || mDrawRecf.top >= mDrawRecf.bottom){
            canvas.restore();
            return this;
        }

        drawData(canvas);
        canvas.restore();
        return this;
    }

    // Insets the rect on every side by (1 - scale) of the smaller radius.
    protected RectF scaleRectF(RectF r, double scale) {
        RectF rf = new RectF(r);
        float radius = Math.min(radiusX, radiusY);
        // Example: scale 0.6 with a smaller radius of 150 moves each side in by 60, while scale 1
        // returns an equal copy.
        double tmp = radius * (1.0 - scale);
        rf.left = (float) (rf.left + tmp);
        rf.right = (float) (rf.right - tmp);
        rf.top = (float) (rf.top + tmp);
        rf.bottom = (float) (rf.bottom - tmp);
        return rf;
    }

    protected void drawData(Canvas canvas) {
        NightingaleRoseChartData data = (NightingaleRoseChartData) mChart.getChartData();
        List<Double> curTotalData = new ArrayList<>();
        // A working copy of the per-category stack totals, so the subtraction below changes this
        // list and not the chart data's own.
        curTotalData.addAll(data.getStackDataList());

        int index = mChart.getSelectedIndex() == null ? 0 : mChart.getSelectedIndex();
        NightingaleRoseDataSet lastDataSet = null;
        int datasetIndex = 0;
        for (final NightingaleRoseDataSet dataSet : (List<NightingaleRoseDataSet>) mChart.getChartData().getYVals()) {
            float startratio = dataSet.getInnerRatio();
            float stopratio = dataSet.getOuterRatio();
            int[] colors = dataSet.getColorArray();
            // Every layer starts at 270 degrees, which is 12 o'clock on Android's angles measured
            // clockwise from 3 o'clock, so the wedges of all layers line up.
            mStartAngle = 270F;

            scaleRectF(mDrawRecf, stopratio);

            int count = 0;
            for (final PolarChartEntry entry : (List<PolarChartEntry>) dataSet.getYVals()) {
                double value = 0;
                // Each layer takes the previous layer's value off the running total, so layer k is
                // drawn with the total minus layers 0 to k-1. Each layer is therefore smaller than
                // the one beneath it, and earlier layers show as outer bands.
                if (datasetIndex == 0) {
                    value = 0;
                } else {
                    value = (Double) ((ChartEntry) lastDataSet.getYVals().get(count)).getValue();
                }

                curTotalData.set(count, curTotalData.get(count) - value);
                if (colors != null) {
                    // Colors cycle by category; with no data-set array, the first seven palette
                    // colors are cycled instead.
                    int color = colors[count % colors.length];
                    mDecoratorPainter.setColor(color);

                } else {
                    mDecoratorPainter.setColor(mChart.getChartPalette().colorArray[count % 7]);
                }

                // The wedge rect's scale grows linearly from innerRatio at zero to outerRatio at
                // getMaxY. Example: ratios 0.2 and 1.0 with 50 left of a maximum of 100 give 0.2 +
                // 0.8 * 0.5 = 0.6.
                mDecoratorPainter.setStyle(Paint.Style.FILL);

                //draw slices
                canvas.drawArc(scaleRectF(mDrawRecf,((stopratio - startratio) * curTotalData.get(count) / data.getMaxY() + startratio)),
                        mStartAngle, entry.getSweepAngle(), true, mDecoratorPainter);

                //draw highlight
                if (mChart.getSelectedIndex() != null) {
                    // Only on the last layer, for the selected category and unless the marker view
                    // is hidden, a white wedge at alpha 120 is laid over the full drawing rect.
                    if (index == count && datasetIndex == mChart.getChartData().getYVals().size()-1 && !mChart.getChartConfig().markerViewConfig.hidden) {
                        mDecoratorPainter.setColor(Color.parseColor("#FFFFFF"));
                        mDecoratorPainter.setAlpha(120);
                        canvas.drawArc(mDrawRecf, mStartAngle, entry.getSweepAngle(), true, mDecoratorPainter);
                    }
                }

                // The outline reuses the rect and angles of the fill, drawn in the data set's line
                // width and color.
                mDecoratorPainter.setStrokeWidth(dataSet.getLineWidth());
                //draw slices stroke
                mDecoratorPainter.setAlpha(255);
                mDecoratorPainter.setColor(dataSet.getDataSetColor());
                mDecoratorPainter.setStyle(Paint.Style.STROKE);
                canvas.drawArc(scaleRectF(mDrawRecf,((stopratio - startratio) * curTotalData.get(count) / data.getMaxY() + startratio)),
                        mStartAngle, entry.getSweepAngle(), true, mDecoratorPainter);
                ++count;
                // The next wedge starts where this one ended.
                mStartAngle = Math.abs(mStartAngle + entry.getSweepAngle());
            }
            // A positive inner ratio paints a white disc at that scale over the center after this
            // layer's wedges, leaving the middle hollow.
            if (startratio > 0) {
                mDecoratorPainter.setColor(Color.WHITE);
                mDecoratorPainter.setStyle(Paint.Style.FILL);
                canvas.drawArc(scaleRectF(mDrawRecf, startratio), 270, 360, true, mDecoratorPainter);

            }
            ++datasetIndex;
            lastDataSet = dataSet;

        }

        if (mChart.getChartConfig().isAnimationOn) {
            // The sweep is negative for factors below 1. At 0.25 it is -270, erasing
            // counter-clockwise from 12 o'clock and leaving the first 90 degrees clockwise
            // visible, while at 1 it is 0 and nothing is erased.
            float val = 360.0F * (mChart.getChartAnimator().getAnimationFactor() - 1.0F);
            mDecoratorPainter.setColor(0xff454926);
            mDecoratorPainter.setStyle(Paint.Style.FILL);
            // DST_OUT removes what is already drawn wherever this opaque wedge lands; the reset
            // afterwards clears the xfermode so later drawing behaves normally.
            mDecoratorPainter.setXfermode(xfermode);
            canvas.drawArc(mDrawRecf, 270, val, true, mDecoratorPainter);
            mDecoratorPainter.reset();
        }
    }

    /**
     * Returns the start angle to 12 o'clock for the next pass.
     */
    public void resetDecorator() {
        super.resetDecorator();
        mStartAngle = 270F;
    }

}
