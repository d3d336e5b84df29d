/*
 * Draws an anchor marker at every non-null value of each data set that has displayArchors set.
 * Each point is built from the entry's index and value, mapped to pixels with the chart's X range
 * and the range of the set's Y axis, adjusted for horizontal charts, and drawn as an outer circle
 * in the set color with an inner circle on top.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import java.util.List;
import android.graphics.Canvas;
import android.graphics.Color;

import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.utils.MathUtil;

/**
 * Description:  The global anchor decorator
 *
 */

public class FullNodeDecorator extends BlockDecorator {

    public FullNodeDecorator(Chart chart) {
        super(chart);
    }

    @Override
    public ChartDecorator draw(Canvas canvas) {
        // save and restore keep this decorator's canvas changes from reaching later decorators.
        canvas.save();
        drawOnNode(canvas);
        canvas.restore();
        return this;
    }

    protected void drawOnNode(Canvas canvas) {

        for (AxisYDataSet dataSet : (List<AxisYDataSet>) mChart.getChartData().getYVals()) {
            if (!dataSet.displayArchors)
                continue;
            for (int index = 0; index < dataSet.getYVals().size(); index++) {
                ChartEntry chartEntry = (ChartEntry) dataSet.getYVals().get(index);

                if (chartEntry.getValue() != null) {
                    // Range of the Y axis this set uses, recomputed for each entry.
                    Float[] maxValAndMinVal = MathUtil.caculateAxisYDataMaxAndMin(mChart, dataSet.getAxisYIndex());
                    // X is the entry's position in the set, not an X value; the value is cast
                    // directly, so it must be a Double.
                    float[] points = new float[]{index, ((Double) chartEntry.getValue()).floatValue()};
                    mChart.getTransformUtil().pointValuesToPixel(points, ((float) mChart.getChartData().getMinX()), (float) mChart.getChartData().getMaxX(),
                            maxValAndMinVal[0], maxValAndMinVal[1]);
                    if (isHorizontal()) {
                        // For horizontal charts the pixel point is adjusted in place to the turned
                        // orientation.
                        mChart.getTransformUtil().pointOrientionChangeAndScale(points);
                    }
                    drawNormalCircle(canvas, dataSet, points);
                }
            }
        }
    }

    /**
     * The inner circle is drawn second, so when archorInnerSize is smaller than archorSize the set
     * color shows as a ring around it.
     */
    private void  drawNormalCircle(Canvas canvas, AxisYDataSet dataSet, float[] points) {
        mDecoratorPainter.setColor(dataSet.getDataSetColor());
        canvas.drawCircle(points[0], points[1], dataSet.archorSize, mDecoratorPainter);
        mDecoratorPainter.setColor(dataSet.archorInnerColor);
        // The shadow layer is set on the shared painter and stays on it for later draws with that
        // painter.
        mDecoratorPainter.setShadowLayer(0, 3, 0, Color.parseColor("#4C333333"));
        canvas.drawCircle(points[0], points[1], dataSet.archorInnerSize, mDecoratorPainter);
    }
}
