/*
 * Base class for chart popups: the constructor stores the chart and its context and then calls
 * initView, which subclasses override to inflate mMarkerView. updateMarker is overridden to fill
 * the view for a touched point, and updateStyle applies the configured background color, corner
 * radius and border to whatever view is set.
 */
package com.alibaba.dt.AChartsLib.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.ViewGroup;

import com.alibaba.dt.AChartsLib.charts.Chart;

public class MarkerView {

    protected ViewGroup mMarkerView; //图表中点击后在点上显示的view。
    protected Context mContext;
    protected Chart mChart;
    /**
     * initView runs inside this constructor, before any subclass field initializers, so overrides
     * can only rely on mChart and mContext.
     */
    public MarkerView(Chart chart) {
        this.mChart = chart;
        this.mContext = chart.getContext();
        initView();
    }

    /**
     * 为了在markerView展示内容之前进行自定义样式定义
     */
    public void updateStyle() {
        // 更改背景色
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor(mChart.getChartConfig().markerViewConfig.backgroundColor));
        // 设置圆角
        if(mChart.getChartConfig().markerViewConfig.cornerRadius > 0) {
            gradientDrawable.setCornerRadius(mChart.getChartConfig().markerViewConfig.cornerRadius);
        }

        // updateStyle needs mMarkerView to be set by initView or setMarkerView first; the border
        // width is truncated to whole pixels.
        gradientDrawable.setStroke((int)mChart.getChartConfig().markerViewConfig.borderWidth, mChart.getChartConfig().markerViewConfig.borderColor);

        // setBackground exists only from API 16, so older devices use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < 16) {
            mMarkerView.setBackgroundDrawable(gradientDrawable);
        } else {
            mMarkerView.setBackground(gradientDrawable);
        }
    }

    public ViewGroup getMarkerView() {
        return mMarkerView;
    }

    public void setMarkerView(ViewGroup markerView) {
        mMarkerView = markerView;
    }

    /**
     * Left empty here, so without an override mMarkerView stays null.
     */
    public void initView() {

    }
    public void updateMarker(float [] brokenPoint) {

    }
}
