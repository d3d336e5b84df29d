package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.config.axis.AxisConfig;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.utils.DpToPixelUtil;
import com.alibaba.dt.AChartsLib.utils.MathUtil;

import java.util.List;

/**
 * Draws the axes of a rectangular chart: it reserves a block on the left for the y labels and at
 * the bottom for the x labels, then writes the x entries under their positions and five evenly
 * spaced values of the left y axis.
 */
public class AxisDecorator extends BlockDecorator {
    /** Where an x axis is drawn; the id is its index in the chart config's x axes. */
    public enum XAxisLocation {
        BOTTOM(0), TOP(1), BOTTOM_BELOW(2);

        private final int id;

        XAxisLocation(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /** Where a y axis is drawn; the id is its index in the chart config's y axes. */
    public enum YAxisLocation {
        LEFT(0), RIGHT(1), RIGHT_EXTRA(2);

        private final int id;

        YAxisLocation(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    private static final int Y_LABEL_COUNT = 5;

    public AxisDecorator(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {
        super.init();
        setBlockSizeWithPx(DpToPixelUtil.dpToPx(32), 0, 0, DpToPixelUtil.dpToPx(20));
    }

    @Override
    public ChartDecorator draw(Canvas canvas) {
        ChartData data = mChart.getChartData();
        if (data == null) {
            return this;
        }
        drawXLabels(canvas, data, mChart.getChartConfig().xAxis.get(XAxisLocation.BOTTOM.getId()));
        drawYLabels(canvas, data, mChart.getChartConfig().yAxis.get(YAxisLocation.LEFT.getId()));
        return this;
    }

    private void preparePaint(AxisConfig config) {
        mDecoratorPainter.reset();
        mDecoratorPainter.setAntiAlias(true);
        mDecoratorPainter.setStyle(Paint.Style.FILL);
        String color = config.labelTextColor != null ? config.labelTextColor : config.textColor;
        mDecoratorPainter.setColor(color != null ? Color.parseColor(color) : Color.GRAY);
        mDecoratorPainter.setTextSize(config.labelFont != null ? DpToPixelUtil.dpToPx(config.labelFont) : config.textSize);
    }

    private void drawXLabels(Canvas canvas, ChartData data, AxisConfig config) {
        if (config.hidden || !config.displayLabel || data.getXVals() == null || data.getXVals().isEmpty()) {
            return;
        }
        preparePaint(config);
        mDecoratorPainter.setTextAlign(Paint.Align.CENTER);
        List<ChartEntry> entries = ((AxisXDataSet) data.getXVals().get(0)).getXVals();
        float minX = (float) data.getMinX();
        float maxX = (float) data.getMaxX();
        float minY = (float) data.getMinY();
        float maxY = (float) data.getMaxY();
        float baseline = mChart.getContentHeight() - mChart.getViewportHandler().getBlockStartBottom()
                + mDecoratorPainter.getTextSize() + (config.labelBias != null ? config.labelBias : 0);
        for (ChartEntry entry : entries) {
            float[] point = {entry.getIndex(), minY};
            mChart.getTransformUtil().pointValuesToPixel(point, minX, maxX, minY, maxY);
            canvas.drawText(String.valueOf(entry.getValue()), point[0], baseline, mDecoratorPainter);
        }
    }

    private void drawYLabels(Canvas canvas, ChartData data, AxisConfig config) {
        if (config.hidden || !config.displayLabel) {
            return;
        }
        Float[] range = MathUtil.caculateAxisYDataMaxAndMin(mChart, YAxisLocation.LEFT);
        if (range == null || range[0] == null || range[1] == null) {
            return;
        }
        preparePaint(config);
        mDecoratorPainter.setTextAlign(Paint.Align.RIGHT);
        float x = mChart.getViewportHandler().getBlockStartLeft() - (config.labelBias != null ? config.labelBias : 0);
        float minX = (float) data.getMinX();
        float maxX = (float) data.getMaxX();
        for (int i = 0; i < Y_LABEL_COUNT; i++) {
            float value = range[0] + (range[1] - range[0]) * i / (Y_LABEL_COUNT - 1);
            float[] point = {minX, value};
            mChart.getTransformUtil().pointValuesToPixel(point, minX, maxX, range[0], range[1]);
            String text = config.getValueFormatter() != null ? config.getValueFormatter().formatter(value)
                    : String.valueOf(value);
            canvas.drawText(text, x, point[1] + mDecoratorPainter.getTextSize() / 3, mDecoratorPainter);
        }
    }
}
