package com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.config.MarkerViewConfig;
import com.alibaba.dt.AChartsLib.utils.DpToPixelUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the marker box of the selected x position: the x value as title, then one line per data
 * set with its name and value, beside the highlight line.
 */
public class MarkerViewDecorator extends HighlightDecorator {
    public MarkerViewDecorator(Chart chart) {
        super(chart);
    }

    @Override
    protected void drawOnNode(Canvas canvas, float[] points) {
        MarkerViewConfig config = mChart.getChartConfig().markerViewConfig;
        if (points == null || config.hidden || mChart.getChartData() == null) {
            return;
        }
        int index = (int) points[0];
        Float x = pixelXOf(index);
        if (x == null) {
            return;
        }
        List<String> lines = new ArrayList<>();
        if (config.isShowXAxisValue && !mChart.getChartData().getXVals().isEmpty()) {
            List<ChartEntry> xs = ((AxisXDataSet) mChart.getChartData().getXVals().get(0)).getXVals();
            if (index < xs.size()) {
                lines.add(String.valueOf(xs.get(index).getValue()));
            }
        }
        if (config.isShowDatasetValue) {
            @SuppressWarnings("unchecked")
            List<AxisYDataSet> sets = (List<AxisYDataSet>) mChart.getChartData().getYVals();
            for (AxisYDataSet set : sets) {
                List<ChartEntry<Double>> values = set.getYVals();
                if (index < values.size() && values.get(index).getValue() != null) {
                    String name = set.getSetName() == null ? "" : set.getSetName() + ": ";
                    lines.add(name + values.get(index).getValue());
                }
            }
        }
        if (lines.isEmpty()) {
            return;
        }
        float textSize = DpToPixelUtil.dpToPx(config.itemFontSize);
        float padding = DpToPixelUtil.dpToPx(6);
        mDecoratorPainter.reset();
        mDecoratorPainter.setAntiAlias(true);
        mDecoratorPainter.setTextSize(textSize);
        float width = 0;
        for (String line : lines) {
            width = Math.max(width, mDecoratorPainter.measureText(line));
        }
        float height = lines.size() * textSize * 1.3f;
        float left = x + padding;
        if (left + width + 2 * padding > mChart.getContentWidth()) {
            left = x - padding - width - 2 * padding;
        }
        float top = mChart.getViewportHandler().getBlockStartTop() + padding;
        RectF box = new RectF(left, top, left + width + 2 * padding, top + height + 2 * padding);
        mDecoratorPainter.setStyle(Paint.Style.FILL);
        mDecoratorPainter.setColor(Color.parseColor(config.backgroundColor));
        canvas.drawRoundRect(box, config.cornerRadius, config.cornerRadius, mDecoratorPainter);
        mDecoratorPainter.setColor(Color.parseColor(config.titleColor));
        float baseline = top + padding + textSize;
        for (String line : lines) {
            canvas.drawText(line, left + padding, baseline, mDecoratorPainter);
            baseline += textSize * 1.3f;
        }
    }
}
