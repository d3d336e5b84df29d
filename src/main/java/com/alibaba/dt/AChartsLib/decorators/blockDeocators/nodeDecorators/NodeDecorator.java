/*
 * Turns a finger touch on a block (axis) chart into a selected category index and the points that
 * should be highlighted, then hands them to the drawOnNode hook, which subclasses override.
 * handleTouchEvent does the work: it decides whether the parent may intercept the gesture, caches
 * the pixel positions of the categories in xPointsAxis, and fills mLastTouchPoint, mAllPoints or
 * both according to the display mode. It then asks for a redraw. draw reads those fields back,
 * unless the chart is in select mode, in which case it draws only the chart's selected index.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.chartStrategys.BarChartStrategy;
import com.alibaba.dt.AChartsLib.chartStrategys.BlockChartStrategy;
import com.alibaba.dt.AChartsLib.charts.AxisChart.BaseAxisChart;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.config.ChartConfig;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.BlockDecorator;

import java.util.List;

/**
 * @desc: 节点手指触摸点装饰器
 */
public class NodeDecorator extends BlockDecorator {
    /**
     * 延迟绘制节点的触摸点
     */
    protected float mLastTouchPoint[];
    /**
     * 最后一个选择的点位置
     */
    protected int mLastXIndex = 0;
    /**
     * One row per y data set, each holding interleaved pairs of x entry index and y value; it is
     * filled only by calculateAllPoint.
     */
    protected float[][] mAllPoints;
    /**
     * Pixel positions of the categories laid out as x0, y0, x1, y1, and so on, each taken at the
     * chart's minimum y. In a horizontal bar chart the category position sits in the odd slots.
     */
    protected float xPointsAxis[];
    /**
     * 节点的显示模式
     */
    private int DISPLAY_MODULE = SINGLE_X_INDEX;

    /**
     * Values for setTouchModule and DISPLAY_MODULE: one point for the touched category, all points
     * of every data set, or both.
     */
    public final static int SINGLE_X_INDEX = 1;
    public final static int ALL_X_INDEX = 2;
    public final static int COMBINED_MODULE = 3;

    public NodeDecorator(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {
        super.init();
        isResponse2Touch = true;
    }

    @Override
    public ChartDecorator draw(Canvas canvas) {

        if (mChart.getChartData() == null) {
            return this;
        }


        // A selection set from outside the touch path wins over the display mode: the selected
        // index becomes the x of the drawn point with a y of 0, and it is also kept as
        // mLastXIndex.
        if (mChart.isSelectMode() && null != mChart.getSelectedIndex()) {
            float[] pointValue = new float[2];
            pointValue[0] = mChart.getSelectedIndex();
            pointValue[1] = 0;
            mLastXIndex = mChart.getSelectedIndex();
            // 画触摸点
            drawOnNode(canvas, pointValue);
            return this;
        }

        // Any other mode value falls through to default and draws nothing. In single mode the
        // point can be null if no touch has allocated mLastTouchPoint yet.
        switch (DISPLAY_MODULE) {
            case SINGLE_X_INDEX:
                // 画触摸点
                drawOnNode(canvas, mLastTouchPoint);
                break;
            // mAllPoints is only filled by a touch, so before any touch, or after resetDecorator,
            // no points are drawn in this mode.
            case ALL_X_INDEX:
                // 画所有的点
                if (mAllPoints != null) {
                    for (float[] oneGroup : mAllPoints) {
                        drawOnNode(canvas, oneGroup);
                    }
                }

                break;
            case COMBINED_MODULE:

                if (mAllPoints != null) {
                    for (float[] oneGroup : mAllPoints) {
                        drawOnNode(canvas, oneGroup);
                    }
                }
                // 画触摸点
                drawOnNode(canvas, mLastTouchPoint);
                break;
            default:
                break;
        }


        return this;
    }

    /**
     * 节点的触摸模式
     *
     * @param flag 1.1-SINGLE_X_INDEX 触摸显示单个点
     *             1.2-ALL_X_INDEX 触摸显示所有点
     *             1.3-COMBINED_MODULE 组合模块
     */
    public void setTouchModule(int flag) {
        // Only the first two modes change touch response: single turns it on and all-points turns
        // it off. Combined keeps whatever was set before. The flag is stored even when it matches
        // no mode.
        switch (flag) {
            case SINGLE_X_INDEX:
                isResponse2Touch = true;
                break;
            case ALL_X_INDEX:
                isResponse2Touch = false;
                break;

            default:
                break;
        }

        DISPLAY_MODULE = flag;
    }

    /**
     * 节点的触摸事件 考虑到 Android 的原生事件，不能让 draw 方法更新手势点此更新点集
     *
     * @param view
     * @param event
     */
    @Override
    public void handleTouchEvent(View view, MotionEvent event) {

        // Leaving select mode makes draw use the touch results below instead of an externally set
        // index.
        mChart.setSelectMode(false);

        ChartConfig chartConfig = mChart.getChartConfig();
        // 对图表自身的事件处理
        if (mLastTouchPoint == null && chartConfig.isInterceptParentTouch) {
            mLastTouchPoint = new float[2];
        }
        //if touch point out of block, do not intercept parent touch.
        if (!isTouchPointOutOfRange(event) && chartConfig.isInterceptParentTouch) {
            // The parent keeps the gesture unless the touch is inside the block area and the
            // config asks to intercept. mLastTouchPoint is allocated early only under that same
            // config flag.
            this.mChart.requestDisallowInterceptTouchEvent(true);
        } else {
            this.mChart.requestDisallowInterceptTouchEvent(false);
        }

        //计算新坐标轴上的点位 x值(0) y值（最小值Y）
        if (xPointsAxis == null || !(((BaseAxisChart) this.mChart).getmChartGraphicBuffer().isNeedUpdate())) {
            // This casts the chart to BaseAxisChart, so the decorator needs such a chart.
            // Positions are rebuilt on the first touch, and again whenever the graphic buffer
            // reports no pending update.
            saveXPointValues();
        }
        // 计算得到目标的点
        switch (DISPLAY_MODULE) {
            case SINGLE_X_INDEX:
                calculateSinglePoint(event);
                break;
            case ALL_X_INDEX:
                calculateAllPoint();
                break;
            case COMBINED_MODULE:
                calculateAllPoint();
                calculateSinglePoint(event);
                break;
            default:
                break;
        }
        // Touch handling only computes state; drawing happens later, on the redraw requested here.
        mChart.postInvalidate();
    }

    /**
     * Every category becomes a pair (entry index, minY) that is converted in place to pixels. For
     * a horizontal bar chart the pair is then swapped and scaled, so the category axis runs
     * vertically.
     */
    protected void saveXPointValues() {
        // 存储坐标轴上的点位
        int pointIndex = 0;
        List<ChartEntry> entries = ((AxisXDataSet) mChart.getChartData().getXVals().get(0)).getXVals();
        // Two floats per x entry of the first x data set.
        xPointsAxis = new float[entries.size() * 2];
        for (ChartEntry entry : entries) {
            xPointsAxis[pointIndex++] = entry.getIndex();
            xPointsAxis[pointIndex++] = (float) mChart.getChartData().getMinY();
        }
        mChart.getTransformUtil().pointValueToPx(xPointsAxis);
        // The orientation check casts the strategy to BlockChartStrategy.
        if (((BlockChartStrategy) mChart.getChartStrategy()).getBarChartOriention() ==
                BarChartStrategy.BarChartDirection.HORIZONTAL) {
            //横向柱状图，坐标系翻转
            mChart.getTransformUtil().pointOrientionChangeAndScale(xPointsAxis);
        }
    }

    /**
     * 根据当前触摸点计算单个点描点信息
     *
     * @param event
     * @return
     */
    protected float[] calculateSinglePoint(MotionEvent event) {
        // A touch outside the data value range leaves the last point and selection as they were.
        if (isTouchOutOfRange(event)) {
            return mLastTouchPoint;
        }
        float[] approPoint = new float[2];
        approPoint[0] = event.getX();
        approPoint[1] = event.getY();
        // perWidth is the pixel gap between the first two categories; with a single entry it stays
        // 0, and the match below then needs the touch to be at or before that category.
        float perWidth = 0;
        AxisXDataSet axisXDataSet = (AxisXDataSet) mChart.getChartData().getXVals().get(0);
        List<ChartEntry> entrys = axisXDataSet.getXVals();
        if (((BlockChartStrategy) mChart.getChartStrategy()).getBarChartOriention() ==
                BarChartStrategy.BarChartDirection.HORIZONTAL) {
            if (entrys.size() > 1) {
                perWidth = Math.abs(xPointsAxis[3] - xPointsAxis[1]);
            }
            int groupIndex = 0;
            // Horizontal charts match on touch y against the category positions in the odd slots,
            // with a tolerance of half a gap; groupIndex counts the categories passed.
            for (int i = 1; i < xPointsAxis.length; i += 2) {
                if (i != 1) {
                    groupIndex++;
                }
                if (approPoint[1] > (xPointsAxis[i] + perWidth / 2)) {
                    continue;
                } else {
                    approPoint[1] = groupIndex;
                    mLastXIndex = (int) approPoint[1];
                    break;
                }
            }
        } else {
            //计算出最邻近的节点
            if (entrys.size() > 1) {
                // Vertical charts use the gap along x from the even slots.
                perWidth = Math.abs(xPointsAxis[2] - xPointsAxis[0]);
            }
            int groupIndex = 0;
            for (int i = 0; i < xPointsAxis.length; i += 2) {
                if ((i != 0) && (i % 2 == 0)) {
                    groupIndex++;
                }
                // The first category whose pixel x plus a third of the gap is at or beyond the
                // touch is chosen. Example: categories at 100, 200, 300 with a gap of 100 and a
                // touch at x 150: 150 > 133.3 so it continues, then 150 <= 233.3 picks index 1. If
                // no category matches, approPoint keeps the raw pixel value and mLastXIndex keeps
                // its old value.
                if (approPoint[0] > (xPointsAxis[i] + perWidth / 3)) {
                    continue;
                } else {
                    approPoint[0] = groupIndex;
                    mLastXIndex = (int) approPoint[0];
                    break;
                }
            }
        }
        // The stored point mixes units: the category index on the matched axis and the raw touch
        // pixel on the other.
        mLastTouchPoint = approPoint;
        mChart.setSelectedIndex(mLastXIndex);
        return approPoint;
    }


    /**
     * 计算所有点的具体坐标
     */
    protected float[][] calculateAllPoint() {
        // 整个数据集的点集
        List<AxisYDataSet> yDataSet = mChart.getChartData().getYVals();
        List xDataSet = mChart.getChartData().getXVals();
        List<ChartEntry> xEntries = ((AxisXDataSet) xDataSet.get(0)).getXVals();
        // The point rows are sized from the number of entries of the first x data set; countPer
        // restarts for every row.
        float[][] allPoint = new float[yDataSet.size()][xEntries.size() * 2];
        // Each y data set must hold at least as many values as the first x data set has entries,
        // because countPer indexes both lists.
        int countPer = 0;
        for (int part = 0; part < allPoint.length; part++) {
            countPer = 0;
            // index advances twice per pass, once in the header and once in the body, so each pass
            // writes one x/y pair.
            for (int index = 0; index < allPoint[part].length; index++) {
                ChartEntry oneEntry = (ChartEntry) yDataSet.get(part).getYVals().get(countPer);
                allPoint[part][index] = xEntries.get(countPer).getIndex();
                index++;
                // A null value leaves the y slot at 0.
                if (oneEntry.getValue() != null) {
                    allPoint[part][index] = ((Double) oneEntry.getValue()).floatValue();
                }
                countPer++;
            }
        }
        mAllPoints = allPoint;
        return allPoint;
    }


    /**
     * @param event
     * @return 触摸点是否超出了BlockChart的有效数据范围
     */
    public boolean isTouchOutOfRange(MotionEvent event) {
        if (mChart.getChartData() == null) {
            return true;
        }
        float[] approPoint = new float[2];
        approPoint[0] = event.getX();
        approPoint[1] = event.getY();
        // The touch pixel is converted to data values so that it can be compared with the chart
        // data's bounds.
        mChart.getTransformUtil().pixelToValues(approPoint);
        double lowBorderX = mChart.getChartData().getMinX();
        double upBorderX = mChart.getChartData().getMaxX();
        // All four bounds are inclusive, so a touch exactly on the min or max edge counts as
        // inside.
        if (approPoint[0] >= lowBorderX && approPoint[0] <= upBorderX &&
                approPoint[1] >= mChart.getChartData().getMinY() && approPoint[1] <= mChart.getChartData().getMaxY()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * @param event
     * @return 触摸点是否超出了BlockChart的有效数据范围
     */
    public boolean isTouchPointOutOfRange(MotionEvent event) {
        if (mChart.getChartData() == null) {
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        // This check is done in pixels against the view size, inset by the viewport's block
        // margins on each side; bounds are inclusive.
        if (x >= mChart.getViewportHandler().getBlockStartLeft() &&
                x <= (mChart.getMeasuredWidth() - mChart.getViewportHandler().getBlockStartRight())
                && y >= mChart.getViewportHandler().getBlockStartTop() &&
                y <= (mChart.getMeasuredHeight() - mChart.getViewportHandler().getBlockStartBottom())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 操作结束时，清空一些必要信息
     */
    @Override
    public void resetDecorator() {
        // mLastTouchPoint is kept, so single mode still draws the last touched point after a
        // reset.
        mLastXIndex = 0;
        mAllPoints = null;
    }

    /**
     * 1.1-绘制节点的辅助信息 支持重写
     *
     * @param canvas
     * @param points
     */
    protected void drawOnNode(Canvas canvas, float[] points) {

    }


}
