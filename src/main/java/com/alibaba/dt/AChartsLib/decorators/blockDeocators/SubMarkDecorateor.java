/*
 * When the chart config marks this chart as a sub-view, draws a translucent filled rectangle from
 * the chart's start index to its end index across the full y data range; otherwise it defers to
 * the base block drawing.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;

public class SubMarkDecorateor extends BlockDecorator {
    private int mStartIndex = 0;
    private int mEndIndex = 0;

    public SubMarkDecorateor(Chart chart) {
        super(chart);
        mDecoratorPainter.setAntiAlias(true);
        mDecoratorPainter.setStyle(Paint.Style.FILL);
        mDecoratorPainter.setStrokeWidth(2);
    }

    @Override
    public ChartDecorator draw(Canvas canvas) {
        if (!mChart.getChartConfig().isSubView) {
            return super.draw(canvas);
        }
        drawMarkView(canvas);
        return this;
    }

    protected void drawMarkView(Canvas canvas) {
        canvas.save();
        mChart.getChartData().getXVals();
        Path p = new Path();

        // The rectangle is built in data units over the whole min-to-max Y range and then
        // converted to pixels, so it covers the full data height.
        p.addRect(mChart.getStartIndex(), (float) mChart.getChartData().getMinY(), mChart.getEndIndex(), (float) mChart.getChartData().getMaxY(), Path.Direction.CCW);
        mChart.getTransformUtil().transValueToPx(p);
        mDecoratorPainter.setColor(0x22112244);
        canvas.drawPath(p, mDecoratorPainter);
        canvas.restore();
    }
}
