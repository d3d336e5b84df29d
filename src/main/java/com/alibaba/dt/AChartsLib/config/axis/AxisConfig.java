/*
 * Describes one chart axis: optional name and bounds, label size and colors, tick, split line and
 * axis line switches, rotation, margin, and a value formatter used for label text.
 */
package com.alibaba.dt.AChartsLib.config.axis;

import com.alibaba.dt.AChartsLib.config.BaseChartConfig;
import com.alibaba.dt.AChartsLib.interfaces.ValueFormatter;
import com.alibaba.dt.AChartsLib.utils.DpToPixelUtil;

public class AxisConfig extends BaseChartConfig {

    public String name;
    /**
     * min and max are boxed Floats and start as null, as do axisLineColor, axisLineWidth,
     * labelTextColor, labelFont and yRange, until a caller sets them.
     */
    public Float min;
    public Float max;
    public int textSize = DpToPixelUtil.dpToPx(9.0F);
    public String textColor = "#999999";
    public boolean axisTick = false;
    public boolean splitLine = true;
    public boolean axislLine = false;
    public boolean isHidden = false;
    public boolean inSide = false;
    public float rotate = 0;
    public float margin = 0;
    public String axisLineColor = null;
    public Float axisLineWidth = null;
    public String labelTextColor = null;
    public Float labelFont = null;
    public Float labelBias = new Float(4.0);
    public boolean displayLabel = true;
    public Float[] yRange = null;

    /**
     * Each instance gets its own formatter built from null and 2; setValueFormatter replaces it
     * without a null check, so the getter may then return null.
     */
    private ValueFormatter textFormatter = new ValueFormatter(null, 2);

    public ValueFormatter getValueFormatter() {
        return textFormatter;
    }

    public void setValueFormatter(ValueFormatter textFormatter) {
        this.textFormatter = textFormatter;
    }
}
