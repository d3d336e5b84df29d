/*
 * Draws each data point's value as text just above the point. The decorator skips any label whose
 * bounding box would overlap a label already drawn in the same pass. drawOnNode clears mLabels
 * under its lock. Then, for combined data, it sends each stacked bar part to drawStackSetValue and
 * each other part to drawDataSetValue; any other chart data goes straight to drawDataSetValue.
 * Both methods compute a pixel anchor per value, style mDecoratorPainter from the data set,
 * measure the label, and draw it only if it collides with nothing in mLabels. Earlier labels
 * therefore win over later ones.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.alibaba.dt.AChartsLib.chartData.BarChartData;
import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.CombinedChartData;
import com.alibaba.dt.AChartsLib.chartData.StackedBarChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.BlockDecorator;
import com.alibaba.dt.AChartsLib.utils.MathUtil;
import com.alibaba.dt.AChartsLib.utils.NumberUtil;
import com.alibaba.dt.AChartsLib.utils.TextBoundingRectF;

import java.util.LinkedList;
import java.util.List;

/**
 * Desc: numbers of chart value on the node
 */

public class NodeValueDecorator extends BlockDecorator {

    private float nodeTextVerticalOffset = 35;
    protected int mLastXIndex = -1;
    /**
     * Pixel boxes of the labels drawn in the current pass; they are rebuilt every drawOnNode and
     * guarded by synchronizing on the list.
     */
    final List<LableXYHW> mLabels = new LinkedList<>();
    /**
     * Pixels the label baseline is lifted above its point, before the data set's own
     * displayLabelDistance is added.
     */
    int textMarginB = 30;

    public NodeValueDecorator(Chart chart) {
        super(chart);
    }

    @Override
    public ChartDecorator draw(Canvas canvas) {
        // draw brackets drawOnNode in its own save/restore, in addition to the save/restore inside
        // drawOnNode.
        canvas.save();
        drawOnNode(canvas);
        canvas.restore();
        return this;
    }

    /**
     * 1.1-绘制节点的辅助信息 支持重写
     *
     * @param canvas
     */
    protected void drawOnNode(Canvas canvas) {
        canvas.save();
        if (mChart.isSelectMode() && null != mChart.getSelectedIndex()) {
            // In select mode the selected index is copied into mLastXIndex.
            mLastXIndex = mChart.getSelectedIndex();
        }
        synchronized (mLabels) {
            mLabels.clear();
            //combinedchart
            if (mChart.getChartData() instanceof CombinedChartData) {
                for (ChartData chartData : ((CombinedChartData) mChart.getChartData()).getDataArray()) {
                    //it's stackedbar chart
                    if (chartData instanceof StackedBarChartData) {
                        drawStackSetValue(canvas, chartData);
                    } else {
                        drawDataSetValue(canvas, chartData);
                    }
                }
            } else {
                drawDataSetValue(canvas, mChart.getChartData());

            }
        }

        canvas.restore();
    }

    /**
     * Stacked bar values get labels at the top of each segment: py accumulates the earlier
     * non-null values of the same stack, so values 3 and 5 are labelled at heights 3 and 8. Each
     * stack group sits at its own slot inside category i: px = i + (2·cuSet + 1) / (2·stacksCount)
     * + minX. With two groups that gives i + 0.25 + minX and i + 0.75 + minX.
     */
    private void drawStackSetValue(Canvas canvas, ChartData chartData) {
        if (chartData instanceof StackedBarChartData) {
            StackedBarChartData stackedBarChartData = (StackedBarChartData) chartData;
            //count of stacks
            float stacksCount = stackedBarChartData.getDataArray().size();
            //bar dateset
            if (chartData.getXVals() != null && chartData.getXVals().size() > 0) {
                List<ChartEntry> xChartEntries = ((AxisXDataSet) chartData.getXVals().get(0)).getXVals();
                for (int i = 0; i < xChartEntries.size(); i++) {
                    for (int cuSet = 0; cuSet < stacksCount; cuSet++) {
                        List<AxisYDataSet> dataSetList = stackedBarChartData.getDataArray().get(cuSet).getYVals();
                        float px = i + (float) ((cuSet * 2 + 1) / (stacksCount * 2.0F) + mChart.getChartData().getMinX());
                        float py = 0;
                        for (AxisYDataSet dataSet : dataSetList) {
                            // Each data set is scaled against the value range of its own y axis,
                            // while x uses the whole chart's min and max.
                            Float[] range = MathUtil.caculateAxisYDataMaxAndMin(mChart, dataSet.getAxisYIndex());
                            // Indexes past the end of the data set and null values are skipped,
                            // and neither adds to the running stack height.
                            if (i < dataSet.getYVals().size() && ((ChartEntry) dataSet.getYVals().get(i)).getValue() != null) {
                                ChartEntry entry = (ChartEntry) dataSet.getYVals().get(i);
                                float[] topPoint = new float[]{px, py + ((Double) entry.getValue()).floatValue()};
                                mChart.getTransformUtil().pointValuesToPixel(topPoint, (float) mChart.getChartData().getMinX(), (float) mChart.getChartData().getMaxX(),
                                        range[0], range[1]);
                                if (isHorizontal()) {
                                    mChart.getTransformUtil().pointOrientionChangeAndScale(topPoint);
                                }
                                // -2 means no label colour was set; stacked labels then fall back
                                // to white, while plain data sets fall back to the data set colour.
                                mDecoratorPainter.setColor(dataSet.displayLabelsColor == -2 ? Color.WHITE : dataSet.displayLabelsColor);
                                mDecoratorPainter.setTextSize(dataSet.displayLabelsTextFont);
                                mDecoratorPainter.setStrokeWidth(2);
                                mDecoratorPainter.setStyle(Paint.Style.FILL_AND_STROKE);
                                mDecoratorPainter.setTextAlign(Paint.Align.CENTER);
                                if (dataSet.displayLabels) {
                                    String displayLabel = NumberUtil.formatToString(String.valueOf(entry.getValue()));
                                    // The box is measured at the same anchor used later by
                                    // drawText, so the overlap test matches what gets drawn.
                                    Rect bounds = TextBoundingRectF.getBoundingRect(mDecoratorPainter,
                                            displayLabel,
                                            (int) (topPoint[0]),
                                            (int) (topPoint[1] - textMarginB - dataSet.displayLabelDistance),
                                            Paint.Align.CENTER,
                                            10,
                                            5
                                    );

                                    LableXYHW rect = new LableXYHW(bounds.left, bounds.top, bounds.width(), bounds.height());
                                    if (!containLable(rect)) {
                                        canvas.drawText(NumberUtil.formatToString(String.valueOf(entry.getValue())), topPoint[0], topPoint[1] - textMarginB - dataSet.displayLabelDistance, mDecoratorPainter);
                                        mLabels.add(rect);
                                    }
                                }
                                py += ((Double) entry.getValue()).floatValue();
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * For ordinary data sets the x value is simply the entry's position i, and y is its value;
     * null values are skipped.
     */
    private void drawDataSetValue(Canvas canvas, ChartData chartData) {
        List<AxisYDataSet> axisYDataSets = chartData.getYVals();
        for (AxisYDataSet axisYDataSet : axisYDataSets) {
            //value range of the data set's y axis
            Float[] range = MathUtil.caculateAxisYDataMaxAndMin(mChart, axisYDataSet.getAxisYIndex());
            for (int i = 0; i < axisYDataSet.getYVals().size(); i++) {
                ChartEntry entry = (ChartEntry) axisYDataSet.getYVals().get(i);
                if (entry.getValue() == null) {
                    continue;
                }
                float px = i;
                float[] topPoint = new float[]{px, ((Double) entry.getValue()).floatValue()};
                mChart.getTransformUtil().pointValuesToPixel(topPoint, (float) mChart.getChartData().getMinX(), (float) mChart.getChartData().getMaxX(),
                        range[0], range[1]);
                if (isHorizontal()) {
                    mChart.getTransformUtil().pointOrientionChangeAndScale(topPoint);
                }
                // Without a label colour, the text takes the data set's own colour.
                mDecoratorPainter.setColor(axisYDataSet.displayLabelsColor == -2 ? axisYDataSet.getDataSetColor() : axisYDataSet.displayLabelsColor);

                mDecoratorPainter.setTextSize(axisYDataSet.displayLabelsTextFont);
                mDecoratorPainter.setStyle(Paint.Style.FILL_AND_STROKE);
                mDecoratorPainter.setStrokeWidth(2);
                mDecoratorPainter.setTextAlign(Paint.Align.CENTER);
                if (axisYDataSet.displayLabels) {
                    String displayLabel = NumberUtil.formatToString(String.valueOf(entry.getValue()));
                    Rect bounds = TextBoundingRectF.getBoundingRect(mDecoratorPainter,
                            displayLabel,
                            (int) (topPoint[0]),
                            (int) (topPoint[1] - textMarginB - axisYDataSet.displayLabelDistance),
                            Paint.Align.CENTER,
                            10,
                            5
                    );
                    LableXYHW rect = new LableXYHW(bounds.left, bounds.top, bounds.width(), bounds.height());
                    // An overlapping label is dropped for this value only; the loop continues with
                    // the next value.
                    if (containLable(rect)) {
                        continue;
                    }
                    canvas.drawText(NumberUtil.formatToString(String.valueOf(entry.getValue())), topPoint[0], topPoint[1] - textMarginB - axisYDataSet.displayLabelDistance, mDecoratorPainter);
                    mLabels.add(rect);

                }


            }
        }
    }

    /**
     * A label's box in pixels: left, top, width and height.
     */
    public class LableXYHW {
        int x;
        int y;
        int width;
        int height;

        LableXYHW(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Linear scan over every label drawn so far in this pass.
     */
    private boolean containLable(LableXYHW rect) {
        for (LableXYHW cRect : mLabels) {
            if (isOverlap(cRect, rect)) {
                return true;
            }
        }
        return false;
    }


    boolean isOverlap(LableXYHW rect1, LableXYHW rect2) {
        // The comparisons are strict, so boxes that only touch do not overlap: a box at x 0 with
        // width 10 and one starting at x 10 both get drawn.
        return rect1.x + rect1.width > rect2.x && rect2.x + rect2.width > rect1.x && rect1.y + rect1.height > rect2.y && rect2.y + rect2.height > rect1.y;
    }

}
