/*
 * Groups the marker view options: whether the selected data set value and X axis text show,
 * colors, border, font sizes, corner radius and number formatting through a common format string,
 * decimal scales or a value formatter.
 */
package com.alibaba.dt.AChartsLib.config;

import com.alibaba.dt.AChartsLib.interfaces.ValueFormatter;

/**
 * Colors come in two forms here, backgroundColor and titleColor as hex strings and borderColor as
 * an int; borderWidth and borderColor start at 0.
 */
public class MarkerViewConfig extends BaseChartConfig {
    /**
     * 是否显示选中dataset值
     */
    public boolean isShowDatasetValue = true;
    /**
     * 是否显示X轴文本
     */
    public boolean isShowXAxisValue = true;

    /**
     * 背景颜色
     */
    public String backgroundColor = "#ffffff";
    /**
     * 标题文字颜色
     */
    public String titleColor = "#666666";

    /**
     * 描边宽度
     */
    public float borderWidth;
    /**
     * 描边颜色
     */
    public int borderColor;

    /**
     * 通用格式化格式化
     */
    public String commonFormat;

    /**
     * 数值精度
     */
    public int decimalScale = 2;
    /**
     * 数据格式化
     */
    public ValueFormatter valueFormatter;



    /**
     * 标题文字大小
     */
    public float titleFountSize = 10;

    /**
     * 值文字大小
     */
    public float itemFontSize = 10;



    /**
     * 数字精度格式化
     */
    public int formatDecimalScale = 0;

    /**
     * 圆角半径
     */
    public float cornerRadius=0;
}
