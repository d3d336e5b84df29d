/*
 * Holds a series for rectangular-axis charts such as lines and bars, adding stroke, shadow, dash,
 * curve and bar shape settings to the base series. It also keeps two Path objects that callers can
 * store and reuse between draws.
 */
package com.alibaba.dt.AChartsLib.chartData.dataSets;

import android.graphics.Color;
import android.graphics.Path;

import com.alibaba.dt.AChartsLib.config.ChartColorConfig;

import java.util.List;

public class RectAxisChartDataSet extends AxisYDataSet {

    private int shadowColor = Color.TRANSPARENT;

    private ChartColorConfig shadowConfig = null;

    private float strokeWidth = 6f;

    /**
     * Paths start empty and are replaced through the setters below.
     */
    private Path mBufferedPath = new Path();
    private Path mBufferedShadowPath = new Path();

    public boolean isDash = false;

    public boolean isCubic = false;

    public boolean isShadow = false;

    public float barGroupGapSize = 0.1f;

    public float barRadius = 0f;

    public boolean isRoundRact = true;

    public RectAxisChartDataSet(List<Double> vals) {
        super(vals);
    }

    public Path getBufferedShadowPath() {
        return mBufferedShadowPath;
    }

    public void setBufferedShadowPath(Path mBufferedShadowPath) {
        this.mBufferedShadowPath = mBufferedShadowPath;
    }

    public Path getmBufferedPath() {
        return mBufferedPath;
    }

    public void setBufferedPath(Path mBufferedPath) {
        this.mBufferedPath = mBufferedPath;
    }

    /**
     * Transparent, the default, means no separate shadow color was chosen, so the series color is
     * used instead.
     */
    public int getShadowColor() {
        return shadowColor == Color.TRANSPARENT ? dataColor : shadowColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setShadowColor(int color) {
        shadowColor = color;
    }

    public ChartColorConfig getShadowConfig() {
        return shadowConfig;
    }

    public void setShadowConfig(ChartColorConfig shadowConfig) {
        this.shadowConfig = shadowConfig;
    }

}
