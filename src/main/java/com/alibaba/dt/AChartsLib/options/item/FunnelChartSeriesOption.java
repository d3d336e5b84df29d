package com.alibaba.dt.AChartsLib.options.item;

import java.util.ArrayList;
import java.util.List;

/**
 * The funnel series of a page option: its stages and drawing settings (see FunnelConfig).
 */
public class FunnelChartSeriesOption extends BaseChartOption {
    public List<FunnelChartDataOption> data = new ArrayList<>();
    public List<String> colors = new ArrayList<>();
    public String borderColor = "#FFFFFF";
    public float borderWidth = 1f;
    public int decimalScale = 2;
    public String formatStyle = "number";
    public float gap = 2f;
    public boolean isReversing = false;
    public float labelFontSize = 12f;
    public String labelPosition = "right";
    public float leftOffSet = 0f;
    public float widthScale = 1f;
    public boolean showPercentage = false;
}
