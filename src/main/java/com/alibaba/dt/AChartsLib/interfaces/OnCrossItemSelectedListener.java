package com.alibaba.dt.AChartsLib.interfaces;

/**
 * Selection listener of charts with a cross cursor; also told the selected point's values.
 */
public interface OnCrossItemSelectedListener extends OnItemSelectedListener {
    void onItemSelected(Integer seriesIndex, Double xValue, Double yValue, Double zValue);
}
