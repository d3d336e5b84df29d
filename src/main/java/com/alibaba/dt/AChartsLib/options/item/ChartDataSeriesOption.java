/*
 * Describes one chart data series as public fields that fastjson fills from JSON. One type covers
 * lines, bars, markers, labels, highlighted labels and radar data, so a series uses only the
 * fields its type string calls for. Fields with no JSONField annotation are still matched by their
 * own field name. Defaults set here remain when a key is absent: displayLegend starts true, most
 * sizes start at 0, and displayLabelsTextFont starts at 24 (12 doubled). xAxisIndex and yAxisIndex
 * are primitive ints, so they read 0 when the JSON leaves them out.
 */
package com.alibaba.dt.AChartsLib.options.item;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 数据选项配置
 */
public class ChartDataSeriesOption extends BaseChartOption {

    /**
     * 数据序列类型, 如line, bar等
     */
    @JSONField(name = "type")
    public String type;

    /**
     * 数据序列名称
     */
    @JSONField(name = "name")
    public String name;

    /**
     * 该数据序列对应的X轴的引用
     */
    @JSONField(name = "xAxisIndex")
    public int xAxisIndex;

    /**
     * 该数据序列对应的Y轴的引用
     */
    @JSONField(name = "yAxisIndex")
    public int yAxisIndex;

    /**
     * 该数据序列的颜色配置
     */
    @JSONField(name = "color")
    public String color;

    /**
     * 该数据序列的图例是否显示
     */
    @JSONField(name = "displayLegend")
    public Boolean displayLegend = true;

    /**
     * 线性图线宽度配置
     */
    public Float lineWidth = 0.f;

    /**
     * 是否为虚线, true: 设置为虚线, false: 设置为实线
     */
    @JSONField(name = "isDashLine")
    public boolean isDashLine;

    /**
     * Boxed flag for filling the area under a line, false unless the JSON enables it;
     * lineFillColor supplies the fill color. Unlike the primitive flags beside it, this field can
     * hold null, so code that unboxes it must check first.
     */
    @JSONField(name = "isLineFillEnabled")
    public Boolean isLineFillEnabled = false;

    /**
     * 线性图填充色
     */
    @JSONField(name = "lineFillColor")
    public String lineFillColor;

    /**
     * 标签显示的字体颜色
     */
    @JSONField(name = "displayLabelsColor")
    public String displayLabelsColor;

    /**
     * 是否显示标签
     */
    @JSONField(name = "displayLabels")
    public boolean displayLabels;

    /**
     * 柱状图分组之间的间距
     */
    @JSONField(name = "barGroupGapSize")
    public Float barGroupGapSize;

    /**
     * 标签显示的距离
     */
    public Float displayLabelDistance = 0.f;

    /**
     * 标签显示的字体大小
     */
    public Float displayLabelsTextFont = 12.f * 2;

    /**
     * 是否显示数据点的点
     */
    @JSONField(name = "displayJoint")
    public boolean displayJoint = false;

    /**
     * 数据点
     */
    @JSONField(name = "points")
    public List<List<Double>> points;

    /**
     * 数据点颜色
     */
    @JSONField(name = "jointColor")
    public String jointColor;

    /**
     * 是否显示数据标识符
     */
    @JSONField(name = "displayArchors")
    public boolean displayArchors;

    /**
     * 数据标识符大小
     */
    public Float archorSize = 0.f;

    /**
     * 数据标识符内径
     */
    public Float archorInnerSize = 0.f;

    /**
     * 数据标识符内径颜色
     */
    @JSONField(name = "archorInnerColor")
    public String archorInnerColor;

    /**
     * 高亮的文本的颜色
     */
    @JSONField(name = "displaySelectLabelTextColor")
    public String displaySelectLabelTextColor;

    /**
     * 是否显示高亮标签
     */
    @JSONField(name = "displaySelectedLabel")
    public boolean displaySelectedLabel;

    /**
     * 曲线是否为平滑曲线
     */
    @JSONField(name = "isCubicEnabled")
    public boolean isCubicEnabled;

    /**
     * 柱状图弧度的百分比
     */
    public Float barRadius = 0.0f;

    /**
     * 数据标识符的半径配置
     */
    @JSONField(name = "scatterRadio")
    public Float scatterRadio = 0.f;

    /**
     * 数据高亮时的字体大小
     */
    public Float displaySelectLabelTextFont = 0.f;

    /**
     * 数据高亮时的标签偏移量
     */
    public Float displaySelectLabelOffset = 0.f;

    /**
     * 叠加名称
     */
    @JSONField(name = "stackName")
    public String stackName;

    /**
     * 雷达图数据
     */
    @JSONField(name = "indicators")
    public PolarChartIndicatorsOption indicators;

    /**
     * 雷达图开始角度的偏移
     */
    @JSONField(name = "startAngle")
    public Float startAngle = 0.f;
}
