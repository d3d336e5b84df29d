/*
 * Holds the color and font size of radar axis text.
 */
package com.alibaba.dt.AChartsLib.options.item;

import com.alibaba.fastjson.annotation.JSONField;

public class RadarAxisFontConfig {

    @JSONField(name = "color")
    public String color;

    public Float fontSize;
}
