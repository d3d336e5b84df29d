package com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.config.HighLightConfig;
import com.alibaba.dt.AChartsLib.utils.ViewportHandler;

/**
 * Shades the band of the selected x position with the highlight shadow colour.
 */
public class HighlightBarDecorator extends HighlightDecorator {
    public HighlightBarDecorator(Chart chart) {
        super(chart);
    }

    @Override
    protected void drawOnNode(Canvas canvas, float[] points) {
        HighLightConfig config = mChart.getChartConfig().highLightConfig;
        if (points == null || config.hidden || config.highlightShadowBarColor == 0) {
            return;
        }
        int index = (int) points[0];
        Float x = pixelXOf(index);
        if (x == null) {
            return;
        }
        float step = 0;
        Float next = pixelXOf(index + 1);
        Float prev = pixelXOf(index - 1);
        if (next != null) {
            step = Math.abs(next - x);
        } else if (prev != null) {
            step = Math.abs(x - prev);
        }
        if (step == 0) {
            step = mChart.getContentWidth() / 10f;
        }
        ViewportHandler handler = mChart.getViewportHandler();
        mDecoratorPainter.reset();
        mDecoratorPainter.setStyle(Paint.Style.FILL);
        mDecoratorPainter.setColor(config.highlightShadowBarColor);
        canvas.drawRect(x - step / 2, handler.getBlockStartTop(), x + step / 2,
                mChart.getContentHeight() - handler.getBlockStartBottom(), mDecoratorPainter);
    }
}
