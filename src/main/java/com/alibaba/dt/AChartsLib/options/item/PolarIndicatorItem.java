package com.alibaba.dt.AChartsLib.options.item;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 雷达图维度项
 */
public class PolarIndicatorItem extends BaseChartOption {

    /**
     * 文本信息
     */
    @JSONField(name = "text")
    public String text;

    /**
     * 描述
     */
    @JSONField(name = "desc")
    public String desc;

    /**
     * 文本的大小
     */
    public Float textFontSize = 16.f * 2;

    /**
     * 描述信息的大小
     */
    public Float descFontSize = 12.f * 2;

    /**
     * 是否显示开始的圆形
     */
    @JSONField(name = "displayStartCircle")
    public boolean displayStartCircle = true;

    /**
     * 线的宽度
     */
    public Float lineWidth = 2.5f * 2;

    /**
     * 线的颜色
     */
    public String lineColor;

    /**
     * 文本的颜色
     */
    public String textColor;

    /**
     * 描述信息的颜色
     */
    public String descColor;
}
