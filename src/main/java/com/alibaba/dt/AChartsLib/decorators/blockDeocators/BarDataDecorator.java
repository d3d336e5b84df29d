/*
 * Draws grouped bars for the chart's data. draw clips the canvas to the plot area, then drawData
 * picks the data set and the bar direction. drawBars builds one rectangle Path per Y entry in
 * value units, maps it to pixels through the chart's transform util, and fills it with a solid
 * color or a linear gradient. afterDraw from the base class then paints the animation cover. The
 * shared Paint is reset for each X data set and its shader or color is set again for each bar.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.alibaba.dt.AChartsLib.chartData.BarChartData;
import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.StackedBarChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.RectAxisChartDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.chartStrategys.BarChartStrategy;
import com.alibaba.dt.AChartsLib.chartStrategys.BlockChartStrategy;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.utils.MathUtil;
import com.alibaba.dt.AChartsLib.utils.ViewportHandler;

import java.util.List;

public class BarDataDecorator extends BaseAxisDataDecorator {
    /**
     * Both gaps are recomputed in drawBars on each pass and are in X value units, before mapping
     * to pixels.
     */
    protected float innerBetweenWidth;
    protected float outerBetweenWidth;
    protected BarChartData mChartData;
    protected float mHorizontalOffset = 0f;
    /**
     * Refreshed from the chart strategy on every drawData call.
     */
    protected BarChartStrategy.BarChartDirection mBarChartType;

    /**
     * While true, drawData replaces mChartData with the chart's own data on every draw, so
     * setChartData only takes effect after setIsDefaultData(false).
     */
    private boolean isDefaultData = true;

    public BarDataDecorator(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {
        super.init();
        isResponse2Touch = true;
        mDecoratorPainter.setAntiAlias(true);
        // Replaces the FILL style set by BaseAxisDataDecorator.init, so bars are filled and
        // stroked.
        mDecoratorPainter.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    public ChartDecorator draw(Canvas canvas) {
        // save and restore keep the clip from reaching anything drawn later on the same canvas.
        canvas.save();

        // 裁剪到绘制区域
        canvas.clipRect(mChart.getViewportHandler().getBlockStartLeft(), mChart.getViewportHandler().getBlockStartTop(),
                mChart.getContentWidth() - mChart.getViewportHandler().getBlockStartRight(),
                mChart.getContentHeight() - mChart.getViewportHandler().getBlockStartBottom());

        // drawDataSets
        drawData(canvas);
        // Called inside the clip, so the animation cover stays within the plot area.
        afterDraw(canvas);

        canvas.restore();

        return this;
    }

    /**
     * 柱状图默认读取默认数据
     *
     * @param isDefaultData
     */
    public void setIsDefaultData(boolean isDefaultData) {
        this.isDefaultData = isDefaultData;
    }


    public void setChartData(BarChartData chartData) {
        this.mChartData = chartData;
    }

    public void drawData(Canvas canvas) {
        // The cast throws ClassCastException if the chart holds data of another non-null type.
        if (isDefaultData) {
            this.mChartData = (BarChartData) mChart.getChartData();
        }

        // 如果彻底没有数据，直接跳过
        if (this.mChartData == null) {
            return;
        }

        // 获取绘制图表的方向
        mBarChartType = ((BlockChartStrategy) mChart.getChartStrategy()).getBarChartOriention();
        // 绘制数据chartData
        drawBars(canvas, mBarChartType);
    }


    /**
     * Uses the spacing of the first X data set: the index of its second entry minus that of its
     * first. For example, indexes 0 and 1 give 1. It returns 1 when that set has fewer than two
     * entries or when both lists are null.
     */
    protected float calculateGroupWidth(ChartData mChartData) {
        List<AxisXDataSet> axisXDataSets = (List<AxisXDataSet>) mChartData.getXVals();
        List<AxisYDataSet> axisYDataSets = (List<AxisYDataSet>) mChartData.getYVals();

        if (axisXDataSets == null && axisYDataSets == null) {
            return 1f;
        }

        AxisXDataSet axisXDataSet = axisXDataSets.get(0);
        if (axisXDataSet.getXVals().size() > 1) {
            return ((ChartEntry) axisXDataSet.getXVals().get(1)).getIndex()
                    - ((ChartEntry) axisXDataSet.getXVals().get(0)).getIndex();
        }
        return 1f;
    }

    /**
     * Returns the largest barGroupGapSize among Y data sets that are RectAxisChartDataSet, or -1
     * when none are; mChartData must be StackedBarChartData or the cast below throws.
     */
    public float calculateGroupGap(ChartData mChartData) {
        List<AxisYDataSet> axisYDataSets = (List<AxisYDataSet>) mChartData.getYVals();
        ((StackedBarChartData) mChartData).getDataArray();
        float gapSize = -1;
        for (AxisYDataSet dataSet : axisYDataSets) {
            if (!(dataSet instanceof RectAxisChartDataSet)) {
                continue;
            }
            RectAxisChartDataSet rectAxisChartDataSet = (RectAxisChartDataSet) dataSet;
            if (rectAxisChartDataSet.barGroupGapSize > gapSize) {
                gapSize = rectAxisChartDataSet.barGroupGapSize;
            }
        }
        return gapSize;
    }

    protected void drawBars(Canvas canvas, BarChartStrategy.BarChartDirection mBarChartType) {

        List<AxisXDataSet> axisXDataSets = (List<AxisXDataSet>) mChartData.getXVals();
        List<AxisYDataSet> axisYDataSets = (List<AxisYDataSet>) mChartData.getYVals();

        // Nothing is drawn unless both the X and Y lists exist.
        if (axisXDataSets == null || axisYDataSets == null) {
            return;
        }


        // 计算单独一组柱子的宽度
        float groupWidth = calculateGroupWidth(mChartData);

        // 按组宽、数据集个数及间隔计算柱子的宽
        int betweenCount = (axisYDataSets.size() - 1) / 2;
        // height is the bar width along the category axis. With 4 Y data sets, betweenCount =
        // (4-1)/2 = 1 and height = groupWidth/8. So groupWidth 1 gives bar width 0.125, inner gap
        // 0.0625 and outer gap 0.375.
        float height = groupWidth / (axisYDataSets.size() + 3 + betweenCount);
        //组内柱子的间隔
        innerBetweenWidth = height / 2;
        //组与组之间的间隔
        outerBetweenWidth = 3 * height;

        // 开始循环绘制
        float[] mBuffer = new float[2];

        ViewportHandler viewportHandler = mChart.getViewportHandler();

        // After the overwrites below, rectF is the plot area in pixels: left and top are the block
        // offsets, and right and bottom are the content size minus the right and bottom offsets.
        // The gradient coordinates are placed against it.
        RectF rectF = new RectF(viewportHandler.getBlockStartLeft(), viewportHandler.getBlockStartTop(), viewportHandler.getBlockStartRight(), viewportHandler.getBlockStartBottom());
        rectF.right = mChart.getContentWidth() - viewportHandler.getBlockStartRight();
        rectF.bottom = mChart.getContentHeight() - viewportHandler.getBlockStartBottom();

        rectF.left = viewportHandler.getBlockStartLeft();
        rectF.top = viewportHandler.getBlockStartTop();
        for (AxisXDataSet axisXDataSet : axisXDataSets) {
            // Resetting here drops any shader or color from the previous X data set; each bar
            // below then sets either a shader or a null shader plus a color.
            mDecoratorPainter.reset();
            mDecoratorPainter.setAntiAlias(true);
            mDecoratorPainter.setStyle(Paint.Style.FILL_AND_STROKE);

            //起始点
            for (int index = 0; index < axisXDataSet.getXVals().size(); index++) {
                // Left edge of the group in value units: the entry index minus half the group
                // width, moved a further half inner gap left when the Y data set count is even.
                // For example, index 3, groupWidth 1 and 4 data sets give 3 - 0.5 - 0.03125 =
                // 2.46875.
                float originStartX;
                //当数据集个数为偶数时，原点为中间总宽度的左边起点坐标
                if (axisYDataSets.size() % 2 == 0) {
                    originStartX = ((ChartEntry) axisXDataSet.getXVals().get(index)).getIndex() - groupWidth / 2
                            - innerBetweenWidth / 2;
                } else {
                    //当数据集个数为奇数时，原点为总宽度的左边起点坐标
                    originStartX = ((ChartEntry) axisXDataSet.getXVals().get(index)).getIndex() - groupWidth / 2;
                }
                // jindex counts over the whole Y list, so data sets bound to other X axes still
                // reserve their slot in the group.
                for (int jindex = 0; jindex < axisYDataSets.size(); jindex++) {
                    // 如果该Y轴跟当前X轴绑定
                    if (axisYDataSets.get(jindex).getAxisXDependence() == axisXDataSet.getAxisXIndex()) {
                        // Y range of the axis this data set uses, recomputed for every bar; its
                        // two values are passed after the chart's min and max X to the
                        // value-to-pixel mapping.
                        Float[] maxAndMin = MathUtil.caculateAxisYDataMaxAndMin(mChart, axisYDataSets.get(jindex).getAxisYIndex());

                        //开始画矩形
                        Path path = new Path();

                        AxisYDataSet axisYDataSet = axisYDataSets.get(jindex);

                        // Y data sets shorter than the X list leave those slots empty.
                        if (index < axisYDataSet.getYVals().size()) {

                            ChartEntry chartEntry = (ChartEntry) axisYDataSet.getYVals().get(index);

                            // Bar left edge: half the outer gap, then jindex bars and jindex inner
                            // gaps past the group start. Continuing the example, jindex 2 gives
                            // 0.1875 + 2.46875 + 0.25 + 0.125 = 3.03125.
                            mBuffer[0] = outerBetweenWidth / 2 + originStartX + jindex * height + jindex * innerBetweenWidth;
                            // A null value draws a zero-height bar; a non-null value must be a
                            // Double or the cast throws.
                            if (chartEntry.getValue() == null) {
                                mBuffer[1] = 0;
                            } else {
                                mBuffer[1] = ((Double) chartEntry.getValue()).floatValue();
                            }

                            // The third argument is the bar width, named height above.
                            drawRect(path, mBuffer, height);

                            // 将真实数据的值映射到图形具体绘制的像素坐标
                            mChart.getTransformUtil().transValueToPx(path, (float) mChart.getChartData().getMinX(), (float) mChart.getChartData().getMaxX(),
                                    maxAndMin[0].floatValue(), maxAndMin[1].floatValue());

                            // For horizontal bars the already mapped path also goes through
                            // orientionChangeAndScale.
                            if (mBarChartType == BarChartStrategy.BarChartDirection.HORIZONTAL) {
                                mChart.getTransformUtil().orientionChangeAndScale(path);
                            }

                            // Gradient start and end are fractions of the plot area; for example
                            // start {0, 0} and end {0, 1} run down its full height at the left
                            // edge. Any other type falls back to the solid data set color.
                            if (axisYDataSet.getChartColorConfig() != null && axisYDataSet.getChartColorConfig().type.equals("lineargradient")) {
                                LinearGradient mLinearGradient = new LinearGradient(
                                        rectF.left + axisYDataSet.getChartColorConfig().start[0] * rectF.width(),
                                        rectF.top + axisYDataSet.getChartColorConfig().start[1] * rectF.height(),
                                        rectF.left + axisYDataSet.getChartColorConfig().end[0] * rectF.width(),
                                        rectF.top + axisYDataSet.getChartColorConfig().end[1] * rectF.height(),
                                        axisYDataSet.getChartColorConfig().colors, axisYDataSet.getChartColorConfig().offsets, Shader.TileMode.CLAMP);
                                mDecoratorPainter.setShader(mLinearGradient);
                            } else {
                                mDecoratorPainter.setShader(null);
                                mDecoratorPainter.setColor(axisYDataSet.getDataSetColor());
                            }
                            canvas.drawPath(path, mDecoratorPainter);
                        }
                    }
                }
            }
        }
    }


    /**
     * Adds a clockwise rectangle from the value times the animation factor to the zero line. For
     * example, value 40 with factor 0.5 spans y 20 to 0, and factor 1 gives the full bar.
     */
    protected void drawRect(Path dataPath, float[] buffer, float width) {
        float currentXValue = buffer[0];
        float currentYValue = buffer[1];
        dataPath.addRect(currentXValue, currentYValue * mChart.getChartAnimator().getAnimationFactor(),
                currentXValue + width, 0, Path.Direction.CW);

    }
}
