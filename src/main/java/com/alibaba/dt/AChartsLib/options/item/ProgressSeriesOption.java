/*
 * Describes a progress-bar series as public fields filled by fastjson. Text is shown by default at
 * size 40 (20 doubled), the bar is horizontal unless isVertical is set, and points holds string
 * values in nested lists.
 */
package com.alibaba.dt.AChartsLib.options.item;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ProgressSeriesOption {

    @JSONField(name = "type")
    public String type;

    @JSONField(name = "strokeColor")
    public String strokeColor;

    @JSONField(name = "startColor")
    public String startColor;

    /**
     * endColor pairs with startColor; both are plain strings, with no color conversion attached
     * here.
     */
    @JSONField(name = "endColor")
    public String endColor;

    @JSONField(name = "fillColor")
    public String fillColor;

    /**
     * 是否显示文本
     */
    @JSONField(name = "isShowText")
    public boolean isShowText = true;

    @JSONField(name = "textColor")
    public String textColor;

    /**
     * 字体大小
     */
    public Float textFontSize = 20.f * 2;

    /**
     * 纵向显示
     */
    @JSONField(name = "isVertical")
    public boolean isVertical = false;

    /**
     * 进度条宽度
     */
    public Float strokeWidth = 0.f;

    /**
     * 背景进度条的颜色
     */
    @JSONField(name = "backgroundColor")
    public String backgroundColor;

    /**
     * 进度条的数据
     */
    @JSONField(name = "points")
    public List<List<String>> points;
}
