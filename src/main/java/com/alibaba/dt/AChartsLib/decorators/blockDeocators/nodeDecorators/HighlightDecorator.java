package com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.config.HighLightConfig;
import com.alibaba.dt.AChartsLib.utils.ViewportHandler;

/**
 * Draws the highlight line through the selected x position, with the chart's highlight config.
 */
public class HighlightDecorator extends NodeDecorator {
    public HighlightDecorator(Chart chart) {
        super(chart);
    }

    /** Pixel x of the x entry {@code index}; null when there is no such entry. */
    protected Float pixelXOf(int index) {
        if (xPointsAxis == null) {
            saveXPointValues();
        }
        if (xPointsAxis == null || index < 0 || 2 * index >= xPointsAxis.length) {
            return null;
        }
        return xPointsAxis[2 * index];
    }

    @Override
    protected void drawOnNode(Canvas canvas, float[] points) {
        HighLightConfig config = mChart.getChartConfig().highLightConfig;
        if (points == null || config.hidden) {
            return;
        }
        Float x = pixelXOf((int) points[0]);
        if (x == null) {
            return;
        }
        ViewportHandler handler = mChart.getViewportHandler();
        mDecoratorPainter.reset();
        mDecoratorPainter.setAntiAlias(true);
        mDecoratorPainter.setStyle(Paint.Style.STROKE);
        mDecoratorPainter.setColor(config.color);
        mDecoratorPainter.setStrokeWidth(config.width);
        if (config.isDash) {
            mDecoratorPainter.setPathEffect(new DashPathEffect(new float[]{10f, 6f}, 0f));
        }
        canvas.drawLine(x, handler.getBlockStartTop(), x, mChart.getContentHeight() - handler.getBlockStartBottom(), mDecoratorPainter);
        mDecoratorPainter.setPathEffect(null);
    }
}
