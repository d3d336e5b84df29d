package com.alibaba.dt.AChartsLib.options.item;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 表格配置
 */
public class GridOption extends BaseChartOption {

    /**
     * 是否启用横向线
     */
    @JSONField(name = "enableHorizontalLine")
    public boolean enableHorizontalLine = true;

    /**
     * 是否启用纵向线
     */
    @JSONField(name = "enableVerticalLine")
    public boolean enableVerticalLine = true;

    /**
     * 线宽
     */
    public Float lineWidth = 1.f;

    /**
     * 线的颜色
     */
    @JSONField(name = "lineColor")
    public String lineColor;
}
