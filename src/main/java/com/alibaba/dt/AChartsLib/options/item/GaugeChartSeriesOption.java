package com.alibaba.dt.AChartsLib.options.item;

import java.util.ArrayList;
import java.util.List;

/**
 * The gauge series of a page option (see GaugeConfig for the meaning of each setting).
 */
public class GaugeChartSeriesOption extends BaseChartOption {
    public double min = 0;
    public double max = 100;
    public List<Double> value = new ArrayList<>();
    public String title = "";
    public float startAngle = 135f;
    public float endAngle = 405f;
    public double radiusFactor = 0.8;
    public float centerOffsetX = 0f;
    public float centerOffsetY = 0f;
    public float circleWidth = 10f;
    public List<String> colors = new ArrayList<>();
    public List<Double> colorPositions = new ArrayList<>();
    public int splitNumber = 10;
    public float splitLength = 10f;
    public float splitWidth = 2f;
    public String splitColor = "#999999";
    public boolean isSplitColorAuto = false;
    public int axisNumber = 5;
    public float axisLength = 5f;
    public float axisWidth = 1f;
    public String axisColor = "#999999";
    public boolean isAxisColorAuto = false;
    public float labelFontSize = 10f;
    public float labelOffset = 4f;
    public float titleFontSize = 14f;
    public float valueFontSize = 20f;
}
