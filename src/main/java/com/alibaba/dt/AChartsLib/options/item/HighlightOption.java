package com.alibaba.dt.AChartsLib.options.item;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 数据高亮配置
 */
public class HighlightOption extends BaseChartOption {

    /**
     * 线宽
     */
    public Float lineWidth;

    /**
     * 线的颜色
     */
    @JSONField(name = "lineColor")
    public String lineColor;

    /**
     * 是否为虚线, true: 设置为虚线, false: 设置为实线
     */
    @JSONField(name = "isDashLine")
    public boolean isDashLine = false;

    /**
     * 阴影颜色
     */
    @JSONField(name = "shadowColor")
    public String shadowColor;

    /**
     * 阴影的大小
     */
    public Float shadowSize;

    /**
     * 点的中心点连接点的大小
     */
    public Float jointSize;

    /**
     * 点的中心点阴影的大小
     */
    public Float jointShadowSize;

    /**
     * 阴影的不透明度
     */
    @JSONField(name = "shadowOpaque")
    public Float shadowOpaque;
}
