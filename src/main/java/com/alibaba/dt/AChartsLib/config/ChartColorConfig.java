package com.alibaba.dt.AChartsLib.config;

/**
 * A fill: plain colours, or a gradient ("lineargradient") from start to end (fractions of the
 * area) through the colours at the offsets.
 */
public class ChartColorConfig {
    public String type = "";
    public int[] colors = new int[0];
    public float[] offsets;
    public float[] start = {0f, 0f};
    public float[] end = {0f, 1f};
}
