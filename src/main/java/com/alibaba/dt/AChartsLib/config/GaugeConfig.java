package com.alibaba.dt.AChartsLib.config;

import android.graphics.Color;

/**
 * Gauge chart settings: value range and current value, arc angles and colour stops, major and
 * minor ticks, labels, title and the gauge's position and size.
 */
public class GaugeConfig extends BaseChartConfig {
    public static final int DEFAULT_CIRCLE_COLOR = Color.LTGRAY;

    public double min = 0;
    public double max = 100;
    public Double value = 0d;
    public String title = "";
    public float startAngle = 135f;
    public float endAngle = 405f;
    public double radiusFactor = 0.8;
    public float centerOffsetX = 0f;
    public float centerOffsetY = 0f;
    public float circleWidth = 10f;
    public int[] colors = new int[]{0xFF34C38F, 0xFFFFB22B, 0xFFF25C5C};
    public double[] colorPositions = new double[]{30, 70, 100};
    public int splitNumber = 10;
    public float splitLength = 10f;
    public float splitWidth = 2f;
    public int splitColor = Color.GRAY;
    public boolean isSplitColorAuto = false;
    public int axisNumber = 5;
    public float axisLength = 5f;
    public float axisWidth = 1f;
    public int axisColor = Color.GRAY;
    public boolean isAxisColorAuto = false;
    public float labelFontSize = 10f;
    public float labelOffset = 4f;
    public float titleFontSize = 14f;
    public float titleOffsetX = 0f;
    public float titleOffsetY = 0.4f;
    public float valueFontSize = 20f;
}
