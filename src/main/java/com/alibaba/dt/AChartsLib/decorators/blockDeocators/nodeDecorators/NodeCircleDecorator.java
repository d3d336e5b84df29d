package com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.config.HighLightConfig;
import com.alibaba.dt.AChartsLib.utils.MathUtil;

import java.util.List;

/**
 * Draws a joint circle on every data set's point at the selected x position.
 */
public class NodeCircleDecorator extends HighlightDecorator {
    public NodeCircleDecorator(Chart chart) {
        super(chart);
    }

    @Override
    protected void drawOnNode(Canvas canvas, float[] points) {
        HighLightConfig config = mChart.getChartConfig().highLightConfig;
        if (points == null || config.hidden || mChart.getChartData() == null) {
            return;
        }
        int index = (int) points[0];
        float radius = config.jointSize > 0 ? config.jointSize : 6f;
        @SuppressWarnings("unchecked")
        List<AxisYDataSet> sets = (List<AxisYDataSet>) mChart.getChartData().getYVals();
        for (AxisYDataSet set : sets) {
            List<ChartEntry<Double>> values = set.getYVals();
            if (index < 0 || index >= values.size() || values.get(index).getValue() == null) {
                continue;
            }
            Float[] range = MathUtil.caculateAxisYDataMaxAndMin(mChart, set.getAxisYIndex());
            float[] point = {index + (float) ((com.alibaba.dt.AChartsLib.chartData.RectangularAxisChartData) mChart.getChartData()).getDataOffsetX(),
                    values.get(index).getValue().floatValue()};
            mChart.getTransformUtil().pointValuesToPixel(point, (float) mChart.getChartData().getMinX(),
                    (float) mChart.getChartData().getMaxX(), range[0], range[1]);
            if (isHorizontal()) {
                mChart.getTransformUtil().pointOrientionChangeAndScale(point);
            }
            mDecoratorPainter.reset();
            mDecoratorPainter.setAntiAlias(true);
            if (config.jointShadowSize > 0) {
                mDecoratorPainter.setStyle(Paint.Style.FILL);
                mDecoratorPainter.setColor(set.getDataSetColor());
                mDecoratorPainter.setAlpha(80);
                canvas.drawCircle(point[0], point[1], radius + config.jointShadowSize, mDecoratorPainter);
            }
            mDecoratorPainter.setAlpha(255);
            mDecoratorPainter.setStyle(Paint.Style.FILL);
            mDecoratorPainter.setColor(set.getDataSetColor());
            canvas.drawCircle(point[0], point[1], radius, mDecoratorPainter);
        }
    }
}
