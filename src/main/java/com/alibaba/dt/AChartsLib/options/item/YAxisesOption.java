package com.alibaba.dt.AChartsLib.options.item;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Y轴配置
 */
public class YAxisesOption extends BaseChartOption {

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
     * 线的颜色
     */
    @JSONField(name = "axisLineColor")
    public String axisLineColor;

    /**
     * 线的宽度
     */
    public Float axisLineWidth;

    /**
     * 是否启用标签显示
     */
    @JSONField(name = "displayLabel")
    public boolean displayLabel = true;

    /**
     * 格式化Y轴数据
     */
    @JSONField(name = "commonFormat")
    public String commonFormat;

    /**
     * 格式化小数位数
     */
    @JSONField(name = "formatDecimalScale")
    public Float formatDecimalScale;

    /**
     * Y轴标签偏移量
     */
    @JSONField(name = "labelBias")
    public Float labelBias;

    /**
     * 强制Y轴从0开始
     */
    @JSONField(name = "isForcedStartAtZero")
    public boolean isForcedStartAtZero = false;

    /**
     * Y轴的范围, [min, max]
     */
    @JSONField(name = "yRange")
    public Float[] yRange = null;
}
