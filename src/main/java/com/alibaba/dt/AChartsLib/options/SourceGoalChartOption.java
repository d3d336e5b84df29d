/*
 * Plain holder for source-goal chart settings that fastjson fills from JSON: numeric data, a
 * maximum width, a position and a line color.
 */
package com.alibaba.dt.AChartsLib.options;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class SourceGoalChartOption {

    @JSONField(name = "data")
    public List<Number> data;

    public Float maxWidth;

    @JSONField(name = "position")
    public String position;

    @JSONField(name = "lineColor")
    public String lineColor;
}
