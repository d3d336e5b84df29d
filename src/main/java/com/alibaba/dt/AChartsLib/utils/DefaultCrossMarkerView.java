package com.alibaba.dt.AChartsLib.utils;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.config.MarkerViewConfig;
import com.alibaba.dt.dchartlib.R;

/**
 * Marker of cross-cursor charts: the selected data set's name as title, then its x and y values.
 */
public class DefaultCrossMarkerView extends MarkerView {
    private LinearLayout mContainer;

    public DefaultCrossMarkerView(Chart chart) {
        super(chart);
    }

    @Override
    public void initView() {
        mMarkerView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.default_marker_view_layout, null);
        mContainer = (LinearLayout) mMarkerView.findViewById(R.id.marker_view_container);
    }

    /** Shows the values of point {@code values} (x, y) of data set {@code setIndex}. */
    public void updateMarker(float[] values, int setIndex) {
        if (mContainer == null) {
            mContainer = (LinearLayout) mMarkerView.findViewById(R.id.marker_view_container);
        }
        mContainer.removeAllViews();
        MarkerViewConfig config = mChart.getChartConfig().markerViewConfig;
        String title = null;
        if (mChart.getChartData() != null && setIndex >= 0 && setIndex < mChart.getChartData().getYVals().size()) {
            title = ((AxisYDataSet) mChart.getChartData().getYVals().get(setIndex)).getSetName();
        }
        if (title != null) {
            addLine(title, config.titleFountSize, config.titleColor);
        }
        if (config.isShowXAxisValue) {
            addLine("x: " + values[0], config.itemFontSize, config.titleColor);
        }
        if (config.isShowDatasetValue) {
            addLine("y: " + values[1], config.itemFontSize, config.titleColor);
        }
    }

    private void addLine(String text, float size, String color) {
        TextView line = new TextView(mContext);
        line.setText(text);
        line.setTextSize(size);
        line.setTextColor(color != null ? Color.parseColor(color) : Color.WHITE);
        mContainer.addView(line);
    }
}
