/*
 * Holds a chart's x values and wraps each one in an entry keyed by its position, so text labels
 * and numbers are placed the same way. The x range is the index range of the list, not the spread
 * of the values themselves.
 */
package com.alibaba.dt.AChartsLib.chartData.dataSets;

import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.AxisDecorator;

import java.util.ArrayList;
import java.util.List;

/**
 * 统一X轴数据处理单元,用来兼容字符串和数字做X轴的数据格式
 */
public class AxisXDataSet<T> {

    protected AxisDecorator.XAxisLocation AxisXIndex = AxisDecorator.XAxisLocation.BOTTOM;

    /**
     * x轴数据
     */
    protected List<T> mOriginXVals = new ArrayList<>();
    /**
     * x轴图表表数据，区分数字和字符串做处理
     */
    protected List<ChartEntry<T>> mXVals = new ArrayList<>();
    /**
     * 字符串数组X轴在表中步长
     */
    protected float mXIndexStep;
    /**
     * x轴最小值
     */
    protected double xMin;
    /**
     * x轴最大值
     */
    protected double xMax;

    /**
     * The given list is kept as is, and initialize reads it at once, so it must not be null.
     */
    public AxisXDataSet(List xVals) {
        this.mOriginXVals = xVals;
        initialize();
    }

    public AxisXDataSet(List xVals, AxisDecorator.XAxisLocation axisIndex) {
        this(xVals);
        this.AxisXIndex = axisIndex;
    }

    public double getMinX() {
        return xMin;
    }

    public double getMaxX() {
        return xMax;
    }

    protected void initialize() {
        for (int i = 0; i < mOriginXVals.size(); i++) {
            T x;
            x = mOriginXVals.get(i);
            // The entry's position is the list index, so the n-th value always sits at slot n.
            ChartEntry entry = new ChartEntry(i, mOriginXVals.get(i));
            mXVals.add(entry);
            //当处于字符串坐标时，最小值最大值需要变化
            if (x instanceof String || x instanceof Number) {
                // Example: five values, whether strings or numbers, give a range of 0 to 4. For
                // other value types, xMin and xMax stay at their default of 0.
                xMax = mOriginXVals.size() - 1;
                xMin = 0;
            }
        }
    }

    public List<T> getOriginXVals() {
        return mOriginXVals;
    }

    public List<ChartEntry<T>> getXVals() {
        return mXVals;
    }

    public AxisDecorator.XAxisLocation getAxisXIndex() {
        return AxisXIndex;
    }

    public void setAxisXIndex(AxisDecorator.XAxisLocation axisXIndex) {
        AxisXIndex = axisXIndex;
    }
}
