/*
 * Holds one series of y values for an axis chart. The constructor wraps each value in an entry
 * keyed by its index and finds the series' minimum and maximum. The rest of the class carries
 * display settings that renderers read, such as color, labels, anchors and which axes the series
 * is tied to. Subclasses replace initialize to build their own entries; because the constructor
 * calls it, an override runs before the subclass's own fields are set.
 */
package com.alibaba.dt.AChartsLib.chartData.dataSets;

import android.graphics.Color;

import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.config.ChartColorConfig;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.AxisDecorator;
import com.alibaba.dt.AChartsLib.utils.DpToPixelUtil;

import java.util.ArrayList;
import java.util.List;

public class AxisYDataSet<T extends ChartEntry> {
    /**
     * 设置Y轴坐标数据
     */
    protected AxisDecorator.YAxisLocation AxisYIndex = AxisDecorator.YAxisLocation.LEFT;
    /**
     * Y轴依赖的X轴坐标
     */
    protected AxisDecorator.XAxisLocation AxisXDependence = AxisDecorator.XAxisLocation.BOTTOM;
    /**
     * y轴对应的数据
     */
    protected List<Double> mOriginYVals = new ArrayList<>();
    /**
     * y轴图表对应数据
     */
    protected List<ChartEntry<Double>> myVals = new ArrayList<>();
    /**
     * 画笔颜色
     */
    protected int dataColor = Color.WHITE;
    /**
     * 是否是新建的数据
     */
    protected boolean isNewData = true;
    /**
     * y轴最小值
     */
    protected Double yMin = null;
    /**
     * Y轴最大值
     */
    protected Double yMax = null;

    /**
     * line样式
     */
    protected String styleType = "";


    private String mSetName = "";

    /**
     * The display switches and sizes below are public fields, read and copied directly rather than
     * through accessors.
     */
    public boolean displayLegend = false;

    public boolean displayJoint = false;

    public boolean displayLabels = false;

    public float displayLabelDistance = 0;

    public boolean displayArchors = false;

    public int archorInnerSize = 8;

    public int archorSize = 16;

    public int archorInnerColor = Color.WHITE;

    public boolean displaySelectedLabel = false;

    /**
     * The font size is converted from 15 dp to pixels once, when the set is created.
     */
    public int displaySelectedLabelTextFont = DpToPixelUtil.dpToPx(15);

    public int displaySelectLabelTextColor = Color.BLACK;

    public float displaySelectLabelOffset = 20f;

    public int displayLabelsColor = -2;


    public int displayLabelsTextFont = 24;

    public int jointColor = Color.RED;

    /**
     * Package-private with no default, so it stays null unless set.
     */
    ChartColorConfig chartColorConfig;


    /**
     * initialize runs at once on the given list, so the list must not be null, and the entries,
     * min and max reflect the list as it was at construction.
     */
    public AxisYDataSet(List<Double> vals) {
        this.mOriginYVals = vals;
        initialize();
    }

    public AxisYDataSet(List<Double> vals, AxisDecorator.YAxisLocation axis) {
        this.mOriginYVals = vals;
        initialize();
        this.AxisYIndex = axis;
    }

    /**
     * The axis and color are set after initialize, so they cannot affect the entries it builds.
     */
    public AxisYDataSet(List<Double> vals, AxisDecorator.YAxisLocation axis, int color) {
        this.mOriginYVals = vals;
        initialize();
        this.AxisYIndex = axis;
        this.dataColor = color;
    }

    public String getStyleType() {
        return styleType;
    }

    public void setStyleType(String styleType) {
        this.styleType = styleType;
    }

    public String getSetName() {
        return mSetName;
    }

    public void setSetName(String mSetName) {
        this.mSetName = mSetName;
    }

    public AxisDecorator.XAxisLocation getAxisXDependence() {
        return AxisXDependence;
    }

    public void setAxisXDependence(AxisDecorator.XAxisLocation axis) {
        AxisXDependence = axis;
    }

    public boolean isNewData() {
        return isNewData;
    }

    public void setIsNewData(boolean bool) {
        isNewData = bool;
    }

    public int getDataSetColor() {
        return dataColor;
    }

    public void setDataColor(int color) {
        this.dataColor = color;
    }

    /**
     * Builds one entry per original value, nulls included, so the entries line up with x
     * positions.
     */
    protected void initialize() {
        for (int i = 0; i < mOriginYVals.size(); i++) {
            ChartEntry entry = new ChartEntry(i, mOriginYVals.get(i));
            // A null value keeps its slot but takes no part in the range.
            if (mOriginYVals.get(i) == null) {//当对应y值为空时
                myVals.add(entry);
                continue;
            }
            // The first non-null value sets both bounds.
            if (yMin == null || yMax == null) {//当最大最小值有被设置了空值的时候
                yMin = mOriginYVals.get(i);
                yMax = mOriginYVals.get(i);
                myVals.add(entry);
                continue;
            }
            if (yMin != null && yMin > mOriginYVals.get(i)) {
                yMin = mOriginYVals.get(i);
            }
            if (yMax != null && yMax < mOriginYVals.get(i)) {
                yMax = mOriginYVals.get(i);
            }
            myVals.add(entry);
        }

        // Example: [null, 3, 1] gives min 1 and max 3. An empty or all-null list gives 0 for both,
        // so the getters have a number to return.
        if (yMin == null || yMax == null) {
            yMin = yMax = 0.0;
        }
    }

    public List<ChartEntry<Double>> getYVals() {
        return myVals;
    }

    public double getMinY() {
        return yMin;
    }

    public double getMaxY() {
        return yMax;
    }

    public AxisDecorator.YAxisLocation getAxisYIndex() {
        return AxisYIndex;
    }

    public void setAxisYIndex(AxisDecorator.YAxisLocation yAxisIndex) {
        AxisYIndex = yAxisIndex;
    }

    public List<Double> getOriginYVals() {
        return mOriginYVals;
    }

    public void setChartColorConfig(ChartColorConfig chartColorConfig) {
        this.chartColorConfig = chartColorConfig;
    }

    public ChartColorConfig getChartColorConfig() {
        return chartColorConfig;
    }
}
