package com.alibaba.dt.AChartsLib.config;

import android.graphics.Color;

/**
 * The highlight of the selected item: line colour and width, dash, joint and shadow sizes.
 */
public class HighLightConfig extends BaseChartConfig {
    public int color = Color.GRAY;
    public float width = 1f;
    public boolean isDash = false;
    public float jointSize = 0f;
    public float jointShadowSize = 0f;
    public float shadowSize = 0f;
    public float shadowOpaque = 0f;
    public int highlightShadowBarColor = 0;
    public ChartColorConfig lineColorConfig;
}
