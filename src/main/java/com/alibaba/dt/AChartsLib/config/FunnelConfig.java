package com.alibaba.dt.AChartsLib.config;

/**
 * Funnel chart settings: stage colours, border, gap between stages, label font and position,
 * value format (number or percentage) and the funnel's offset, width and direction.
 */
public class FunnelConfig extends BaseChartConfig {
    public int[] colors = new int[]{0xFF3A8DFF, 0xFF34C38F, 0xFFFFB22B, 0xFFF25C5C, 0xFF8A6CF0};
    public String borderColor = "#FFFFFF";
    public float borderWidth = 1f;
    public float gap = 2f;
    public int decimalScale = 2;
    public String formatStyle = "number";
    public boolean isReversing = false;
    public float labelFontSize = 12f;
    public String labelPosition = "right";
    public float leftOffSet = 0f;
    public float widthScale = 1f;
    public boolean showPercentage = false;
}
