package com.alibaba.dt.AChartsLib.options.item;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 图表的提示信息配置
 */
public class TooltipOption extends BaseChartOption {

    /**
     * 提示框的背景颜色
     */
    @JSONField(name = "backgroundColor")
    public String backgroundColor;

    /**
     * 提示框边框颜色
     */
    @JSONField(name = "borderColor")
    public String borderColor;

    /**
     * 圆角半径
     */
    public Float cornerRadius = 0.f;

    /**
     * 文本颜色
     */
    @JSONField(name = "textColor")
    public String textColor;

    /**
     * 每个数据序列信息展示是否需要, 默认需要展示
     */
    @JSONField(name = "displayDatasetValues")
    public boolean displayDatasetValues = true;

    /**
     * 显示的小数位数
     */
    @JSONField(name = "decimalScale")
    public int decimalScale;

    /**
     * 数据集标签字体大小
     */
    public Float datasetLabelFont = 10.f * 1;

    /**
     * 公共格式化数据
     */
    @JSONField(name = "commonFormat")
    public String commonFormat;

    /**
     * 是否显示当前X轴信息
     */
    @JSONField(name = "displayXAxisValue")
    public boolean displayXAxisValue = true;

    /**
     * X轴的文本标签字体大小
     */
    public Float xAxisLabelFont = 10.f * 1;

    /**
     * 格式化小数位数
     */
    @JSONField(name = "formatDecimalScale")
    public int formatDecimalScale;

    /**
     * 边框宽度
     */
    public Float borderWidth = 0.0f;
}
