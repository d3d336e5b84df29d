package com.alibaba.dt.AChartsLib.options.item;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * X轴配置
 */
public class XAxisesOption extends BaseChartOption {

    /**
     * 轴线的宽度
     */
    public Float axisLineWidth = 1.f * 2;

    /**
     * 是否显示X轴label数据
     */
    @JSONField(name = "displayLabel")
    public boolean displayLabel = true;

    /**
     * 轴文字颜色
     */
    @JSONField(name = "labelTextColor")
    public String labelTextColor;

    /**
     * 字体大小
     */
    public Float labelFont;

    /**
     * 轴线的颜色
     */
    @JSONField(name = "axisLineColor")
    public String axisLineColor;

    /**
     * x轴刻度
     */
    @JSONField(name = "xCategories")
    public List<String> xCategories;

    /**
     * X轴标签的偏移量
     */
    @JSONField(name = "labelBias")
    public Float labelBias;
}
