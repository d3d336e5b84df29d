package com.alibaba.dt.AChartsLib.config;

import android.graphics.Color;

/**
 * Grid lines: which directions are drawn, their colour and width.
 */
public class GridConfig extends BaseChartConfig {
    public boolean isXGridShow = true;
    public boolean isYGridShow = true;
    public int lineColor = Color.LTGRAY;
    public float lineWidth = 1f;
}
