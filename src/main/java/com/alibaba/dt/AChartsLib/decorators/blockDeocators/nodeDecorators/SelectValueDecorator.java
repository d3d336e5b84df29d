/*
 * Draws the numeric value of the selected point above that point in every Y data set, or in every
 * sub-chart of combined chart data. draw wraps the work in a canvas save/restore. drawOnNode first
 * copies the chart's selected index into mLastXIndex and then hands each ChartData to
 * drawDataSetValue. drawDataSetValue maps each entry's (index, value) to pixels against its Y axis
 * bounds, swaps orientation for horizontal charts, and writes the formatted value only for the
 * entry at mLastXIndex.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.CombinedChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.utils.MathUtil;
import com.alibaba.dt.AChartsLib.utils.NumberUtil;

import java.util.List;

public class SelectValueDecorator extends NodeDecorator {
    //线距离点的距离偏移的最大值
    private float nodeTextVerticalOffset = 35;

    //点的中心距离点的文本的偏移
    int textMarginB = 30;

    public SelectValueDecorator(Chart chart) {
        super(chart);
        mDecoratorPainter.setStyle(Paint.Style.FILL);
        mDecoratorPainter.setTextAlign(Paint.Align.CENTER);
        mDecoratorPainter.setAntiAlias(true);
    }

    /**
     * -1 matches no entry index, so no label appears until a selection has been recorded.
     */
    protected int mLastXIndex = -1;

    @Override
    public ChartDecorator draw(Canvas canvas) {
        canvas.save();
        drawOnNode(canvas);
        canvas.restore();

        return this;
    }

    protected void drawOnNode(Canvas canvas) {
        canvas.save();
        // Outside select mode, or with no selection, the previous index is kept and the last label
        // stays drawn.
        if (mChart.isSelectMode() && mChart.getSelectedIndex() != null) {
            mLastXIndex = mChart.getSelectedIndex();
        }
        if (mChart.getChartData() instanceof CombinedChartData) {
            // Each sub-chart of combined data is labelled separately, so one selected index can
            // produce several labels.
            for (ChartData chartData : ((CombinedChartData) mChart.getChartData()).getDataArray()) {
                drawDataSetValue(canvas, chartData);
            }

        } else {
            drawDataSetValue(canvas, mChart.getChartData());
        }
        canvas.restore();

    }

    @Override
    protected void drawOnNode(Canvas canvas, float[] point) {
        // The touch point is ignored; labels follow only the stored selected index.
        drawOnNode(canvas);
    }

    @SuppressWarnings("unchecked")
    private void drawDataSetValue(Canvas canvas, ChartData chartData) {
        for (AxisYDataSet yData : (List<AxisYDataSet>) chartData.getYVals()) {//绘制点
            // Y bounds come from the data set's own Y axis, so sets on different axes map to
            // different pixel ranges.
            Float[] valuePoints = MathUtil.caculateAxisYDataMaxAndMin(mChart, yData.getAxisYIndex());
            for (int i = 0; i < yData.getYVals().size(); i++) {
                ChartEntry entry = (ChartEntry) yData.getYVals().get(i);
                // Null values are skipped and never get a label.
                if (entry.getValue() == null)
                    continue;
                float[] pointFValue = new float[2];
                // The X coordinate is the entry's position in the set, mapped between the chart's
                // min and max X.
                pointFValue[0] = i;
                pointFValue[1] = ((Double) entry.getValue()).floatValue();
                mChart.getTransformUtil().pointValuesToPixel(pointFValue, (float) mChart.getChartData().getMinX(), (float) mChart.getChartData().getMaxX(), valuePoints[0], valuePoints[1]);
                if(isHorizontal()){
                    mChart.getTransformUtil().pointOrientionChangeAndScale(pointFValue);
                }
                // Color and size are reset for each entry because sets can carry different label
                // styles.
                mDecoratorPainter.setColor(yData.displaySelectLabelTextColor);
                mDecoratorPainter.setTextSize(yData.displaySelectedLabelTextFont);


                // Subtracting the offset raises the text above the point in screen coordinates.
                if (yData.displaySelectedLabel && mLastXIndex == i) {
                    //显示选中点的值
                    canvas.drawText(NumberUtil.formatToStringShort((Number) entry.getValue(), 2, true), pointFValue[0], pointFValue[1] - yData.displaySelectLabelOffset, mDecoratorPainter);
                }
            }
        }

    }

}
